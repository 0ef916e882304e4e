/*
 * Reads render and playback positions, track asset details and an error from a render position
 * proto.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

class RenderPosDetailImpl implements RenderPosDetail {

    private EditorSdk2.PrivateRenderPosDetail proto;

    RenderPosDetailImpl(EditorSdk2.PrivateRenderPosDetail proto) {
        this.proto = proto;
    }

    @Override
    public double getRenderPositionSec() {
        return proto.renderPosSec;
    }

    @Override
    public double getPlaybackPositionSec() {
        return proto.playbackPtsSec;
    }

    @Override
    public int getTrackAssetIndex() {
        return proto.trackAssetIndex;
    }

    @Override
    public double getTrackAssetOriginalPtsSec() {
        return proto.trackAssetOriginalPtsSec;
    }

    /**
     * Returns 0 when the proto carries no error object.
     */
    @Override
    public int errorCode() {
        return proto.error != null ? proto.error.code : 0;
    }

    @Override
    public String errorMessage() {
        // Returns an empty string when the proto carries no error object.
        return proto.error != null ? proto.error.message : "";
    }

}
