/*
 * Times are in seconds, as the Sec suffixes say; errorCode and errorMessage carry the outcome of
 * the lookup that produced this detail.
 */
package com.kwai.video.editorsdk2;

/**
 * Where a render position falls in a project: playback time, track asset and its original pts.
 */
public interface RenderPosDetail {
    double getRenderPositionSec();

    double getPlaybackPositionSec();

    int getTrackAssetIndex();

    double getTrackAssetOriginalPtsSec();

    int errorCode();

    String errorMessage();
}
