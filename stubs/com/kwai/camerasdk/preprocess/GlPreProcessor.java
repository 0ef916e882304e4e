// Stand-in for the camera SDK's GL pre-processor (not in the first commit; renderers are not rebuilt): one processing step.
package com.kwai.camerasdk.preprocess;

import com.kwai.camerasdk.video.VideoFrame;

public abstract class GlPreProcessor {

    protected boolean externalFilterEnabled;

    /** Whether the step also runs on frames that come from outside the camera. */
    public void setExternalFilterEnabled(boolean enabled) {
        externalFilterEnabled = enabled;
    }

    /** Processes one frame into the target framebuffer; a plain step draws nothing. */
    public void onDraw(VideoFrame videoFrame, int dstFboId) {
    }

    /** Called when the render thread goes away. */
    public void onRenderThreadDestroy() {
    }

    /** Frees the step's GL resources; none are held here. */
    public void release() {
    }
}
