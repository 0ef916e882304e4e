// SKELETON
package com.kwai.video.westeros.v2.ycnn;

public class YcnnPlugin {
}
