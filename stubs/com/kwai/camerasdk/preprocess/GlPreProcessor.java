// Stand-in for the camera SDK's GL pre-processor (not in the first commit; renderers are not rebuilt): one processing step.
package com.kwai.camerasdk.preprocess;

public abstract class GlPreProcessor {

    /** Frees the step's GL resources; none are held here. */
    public void release() {
    }
}
