// SKELETON
package com.kwai.FaceMagic.FiveMega;

public enum FMVideoTransitionType {
}
