/*
 * A plain mutable holder read by ResolutionSelector, which uses requestChangePreviewSize in place
 * of previewSize whenever it is not null. The constructor leaves it null, so it is set afterwards.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.utils.Size2;

/**
 * The preview size a session is asked for: the wanted size, the largest edge allowed, whether
 * the frame may be cropped to it, and a size asked for later by requestChangePreviewSize.
 */
public class ResolutionRequest {
    public Size2 previewSize;
    public int maxPreviewSize;
    public boolean canCrop;
    public Size2 requestChangePreviewSize;

    public ResolutionRequest(Size2 previewSize, int maxPreviewSize, boolean canCrop) {
        this.previewSize = previewSize;
        this.maxPreviewSize = maxPreviewSize;
        this.canCrop = canCrop;
    }
}
