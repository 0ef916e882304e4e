/*
 * Maps a playback position onto one track of the project and grabs that track file's frame with
 * MediaMetadataRetriever. All getters end in thumbnail, which reads the project last given to
 * setProject or updateProject. The index getter spaces positions by interval, and a request brings
 * its own position and size. release only clears the project, so later calls get an error result
 * until a project is set again.
 */
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.IOException;

/**
 * Thumbnails of an editor project's playback, taken from its track files with the platform's
 * media retriever.
 */
public class ThumbnailGenerator {

    /** Spacing, in seconds, of the thumbnails counted by index. */
    private final double interval;
    private final int width;
    private final int height;
    private EditorSdk2.VideoEditorProject project;

    public ThumbnailGenerator(Context context, double interval, int width, int height) {
        this.interval = interval;
        this.width = width;
        this.height = height;
    }

    public void setProject(EditorSdk2.VideoEditorProject project) {
        this.project = project;
    }

    public void updateProject(EditorSdk2.VideoEditorProject project) {
        this.project = project;
    }

    public ThumbnailGeneratorRequest.Builder newRequestBuilder() {
        return new ThumbnailGeneratorRequest.Builder();
    }

    /** The thumbnail at index * interval seconds of playback, at the generator's size. */
    public Bitmap getThumbnailAtIndex(int index) {
        // Example: interval 0.5 and index 4 ask for 2.0 seconds of playback.
        return getThumbnailAtPts(index * interval, width, height);
    }

    public Bitmap getThumbnailAtPts(double pts, int outWidth, int outHeight) {
        return thumbnail(pts, outWidth, outHeight).getThumbnailBitmap();
    }

    /** As getThumbnailAtPts; the frame nearest {@code pts} is taken, so tolerance and ratio change nothing. */
    public Bitmap getThumbnailAtPts(double pts, int outWidth, int outHeight, int tolerance, double ratio) {
        return getThumbnailAtPts(pts, outWidth, outHeight);
    }

    public ThumbnailGeneratorResult getThumbnailSync(ThumbnailGeneratorRequest request) {
        return thumbnail(request.positionSec, request.width, request.height);
    }

    public void release() {
        project = null;
    }

    /** Finds the track playing at {@code positionSec} and takes its frame at that point. */
    private ThumbnailGeneratorResult thumbnail(double positionSec, int outWidth, int outHeight) {
        if (project == null || project.trackAssets == null || project.trackAssets.length == 0) {
            return new ThumbnailGeneratorResult(null, "No project or no track");
        }
        double remaining = Math.max(0, positionSec);
        // Starting from the last track makes it the fallback, so a position past the end lands at
        // that track's clipped end.
        EditorSdk2.TrackAsset track = project.trackAssets[project.trackAssets.length - 1];
        double trackTime = 0;
        for (EditorSdk2.TrackAsset candidate : project.trackAssets) {
            double start = candidate.clippedRange != null ? candidate.clippedRange.start : 0;
            // Source length is the clipped duration, else the probed file duration, else 0; the
            // next line counts a speed of 0 or less as 1.
            double length = candidate.clippedRange != null ? candidate.clippedRange.duration
                    : candidate.probedAssetFile != null ? candidate.probedAssetFile.duration : 0;
            double speed = candidate.assetSpeed > 0 ? candidate.assetSpeed : 1;
            // Each track fills length / speed seconds of playback. Example: track A is clipped
            // from 2 s for 4 s at speed 2 and fills 2 s; track B runs from 0 for 10 s at speed 1.
            // Position 1 lands at 2 + 1 × 2 = 4 s of A, position 3 at 1 s of B, and position 20 at
            // 10 s of B.
            if (remaining <= length / speed || candidate == track) {
                track = candidate;
                trackTime = start + Math.min(remaining, length / speed) * speed;
                break;
            }
            remaining -= length / speed;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(track.assetPath);
            // Seconds to microseconds, truncated: 1.5 s becomes 1500000.
            long timeUs = (long) (trackTime * 1000000);
            // When both sizes are positive, the closest sync frame is taken and scaled. Otherwise
            // the closest sync frame is taken at the file's own size.
            Bitmap frame = outWidth > 0 && outHeight > 0
                    ? retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, outWidth, outHeight)
                    : retriever.getFrameAtTime(timeUs);
            return new ThumbnailGeneratorResult(frame, frame == null ? "No frame at " + trackTime + "s of " + track.assetPath : null);
        } catch (RuntimeException e) {
            return new ThumbnailGeneratorResult(null, e.getMessage());
        } finally {
            try {
                // Errors from release are swallowed, so they never replace the result already
                // chosen.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
