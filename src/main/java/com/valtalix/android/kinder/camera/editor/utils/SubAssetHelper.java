/*
 * Adds a SubAsset to a project, or updates the one already stored under the same assetId.
 */
package com.valtalix.android.kinder.camera.editor.utils;

import android.support.annotation.NonNull;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * 用于提供 SubAsset 相关帮助函数的工具类
 */
public class SubAssetHelper {
    /**
     * 给定一个 VideoEditorProject ，给定一串信息，创建或者更新一个 sub asset
     *
     * @param timeMs 时间，传递单位为ms，内部展示为秒
     */
    public static void upsertSubAsset(@NonNull EditorSdk2.VideoEditorProject project,
                                      @NonNull String assetPath, long assetId, long timeMs,
                                      boolean hiddenInPreview) {
        // Only the first SubAsset with a matching assetId is considered.
        EditorSdk2.SubAsset subAsset = project.subAssets != null ? AdvEditUtil.findSubAssetById(project.subAssets, assetId) : null;
        // An update changes only the path and the preview flag; timeMs is ignored, and the
        // existing dataId and display range stay as they were.
        if (subAsset != null) {
            subAsset.assetPath = assetPath;
            subAsset.hiddenInPreview = hiddenInPreview;
        } else {
            EditorSdk2.SubAsset newAsset = new EditorSdk2.SubAsset();
            newAsset.assetId = assetId;
            newAsset.dataId = EditorSdk2Utils.getRandomID();
            newAsset.assetPath = assetPath;
            // Floating-point division keeps the fraction: 2500 ms becomes 2.5 seconds.
            newAsset.displayRange = EditorSdk2Utils.createTimeRange(timeMs / 1000.0, 0.2); // 转换单位，内部使用的是秒
            newAsset.hiddenInPreview = hiddenInPreview;
            // The project's array is replaced by a new one that has the asset at the end.
            project.subAssets = AdvEditUtil.appendSubAsset(project.subAssets, newAsset);
        }
    }
}
