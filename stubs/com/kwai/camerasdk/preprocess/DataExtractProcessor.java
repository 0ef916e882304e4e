// Stand-in for the camera SDK's frame data extraction step (not in the first commit; renderers are not rebuilt).
package com.kwai.camerasdk.preprocess;

public class DataExtractProcessor extends GlPreProcessor {
}
