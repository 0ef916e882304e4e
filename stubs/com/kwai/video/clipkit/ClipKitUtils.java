// Stand-in for the clip kit's helpers (not in the first commit): whether a project can be exported without re-encoding.
package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class ClipKitUtils {

    /**
     * 1 when the project must be re-encoded, 0 when its one track can be taken as it is: a single
     * track at normal speed, not clipped, with no audio, sub-assets, filter or deleted ranges.
     */
    public static int isProjectMustBeTranscode(EditorSdk2.VideoEditorProject project, EditorSdk2.ExportOptions options) {
        if (project == null || project.trackAssets == null || project.trackAssets.length != 1) {
            return 1;
        }
        EditorSdk2.TrackAsset track = project.trackAssets[0];
        boolean clipped = track.clippedRange != null && track.probedAssetFile != null
                && (track.clippedRange.start > 0 || track.clippedRange.duration < track.probedAssetFile.duration);
        boolean edited = clipped
                || (track.assetSpeed != 0 && track.assetSpeed != 1.0)
                || length(project.audioAssets) > 0
                || length(project.subAssets) > 0
                || length(project.animatedSubAssets) > 0
                || length(project.deletedRanges) > 0
                || project.colorFilter != null;
        return edited ? 1 : 0;
    }

    private static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }
}
