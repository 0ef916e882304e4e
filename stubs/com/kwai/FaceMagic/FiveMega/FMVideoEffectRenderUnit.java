// SKELETON
package com.kwai.FaceMagic.FiveMega;

public class FMVideoEffectRenderUnit {
}
