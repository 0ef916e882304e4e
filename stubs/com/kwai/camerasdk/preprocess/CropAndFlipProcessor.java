// SKELETON
package com.kwai.camerasdk.preprocess;

public class CropAndFlipProcessor {
}
