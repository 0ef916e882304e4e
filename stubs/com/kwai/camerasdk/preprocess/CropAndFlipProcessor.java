// Stand-in for the camera SDK's crop-and-flip step (not in the first commit; renderers are not rebuilt).
package com.kwai.camerasdk.preprocess;

public class CropAndFlipProcessor extends GlPreProcessor {
}
