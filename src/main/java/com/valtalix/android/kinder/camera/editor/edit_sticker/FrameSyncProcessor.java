/*
 * Hooks VideoFrameSync into the camera SDK's GL pre-processor stage: each frame passed to onDraw
 * is stored in the shared VideoFrameSync instead of being drawn into dstFboId.
 */
package com.valtalix.android.kinder.camera.editor.edit_sticker;

import com.kwai.camerasdk.preprocess.GlPreProcessor;
import com.kwai.camerasdk.video.VideoFrame;

public class FrameSyncProcessor extends GlPreProcessor {

    private VideoFrameSync frameSync;

    public FrameSyncProcessor(VideoFrameSync frameSync) {
        this.frameSync = frameSync;
        setExternalFilterEnabled(true);
    }

    @Override
    public void onDraw(VideoFrame videoFrame, int dstFboId) {
        frameSync.setFrame(videoFrame);
    }

    @Override
    public void onRenderThreadDestroy() {
        // not used
    }

}
