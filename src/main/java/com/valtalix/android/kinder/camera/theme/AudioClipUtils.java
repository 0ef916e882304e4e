/*
 * Replaces the project's tagged background music track with a clip opened from a file path. Every
 * existing audio asset except the one with id 1002 is copied into a new list, the new file is
 * opened through the editor SDK, clipped to a fixed range of 0 to 140, tagged 1002 and appended,
 * and the list is written back as the project's audio array. Returns the new asset's path on
 * success and an empty string when the file is unusable or opening fails.
 */
package com.valtalix.android.kinder.camera.theme;

import android.text.TextUtils;

import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioClipUtils {

    /**
     * 添加音乐到工程尾部
     */
    public static String addMusicToProject(String audioPath, EditorSdk2.VideoEditorProject project, float volume) {
        EditorSdk2.AudioAsset audioAsset = null;
        File f = null;
        if (!TextUtils.isEmpty(audioPath)) {
            f = new File(audioPath);
        }

        // The path must be non-empty and name an existing, non-empty regular file; otherwise the
        // project is left untouched and "" is returned.
        if ( f != null && f.exists() && f.isFile() && f.length() > 0) {
            EditorSdk2.AudioAsset[] oldArray = project.audioAssets;
            List<EditorSdk2.AudioAsset> newVideoAssetList = new ArrayList<>();
            if (oldArray != null) {
                for (EditorSdk2.AudioAsset asset : oldArray) {
                    // Dropping every asset already tagged 1002 means repeated calls replace the
                    // music track instead of stacking a second one.
                    if (asset.assetId != 1002L) {
                        newVideoAssetList.add(asset);
                    }
                }
            }
            try {
                audioAsset = EditorSdk2Utils.openAudioAsset(audioPath, volume, true);
                audioAsset.clippedRange = EditorSdk2Utils.createTimeRange(0, 140);
                audioAsset.assetId = 1002L;
                newVideoAssetList.add(audioAsset);
                // The project's array is replaced only after opening and clipping succeed, so an
                // IOException or SDK error leaves the old tracks in place.
                project.audioAssets = newVideoAssetList.toArray(new EditorSdk2.AudioAsset[0]);
                return audioAsset.assetPath;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (EditorSdk2InternalErrorException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


}
