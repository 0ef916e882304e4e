/*
 * Handles general image parameters of imported segments in the same way as the beautify module.
 * Saved parameter entities come from AdjustParamsHelper, UI values are converted to actual
 * progress, and adjustEffect applies one adjust type on a sticker through EditManager.
 * AdjustParamsCache keeps the original values per vid for save and restore. The delete and swap
 * callbacks update the helper and the cache together so that their entries keep matching.
 */
package com.valtalix.android.kinder.camera.module.adjust;

import android.app.Activity;

import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderUnit;
import com.valtalix.android.kinder.camera.helper.adjust.AdjustParamsCache;
import com.valtalix.android.kinder.camera.helper.adjust.AdjustParamsHelper;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.ImportParamsEntity;

import java.util.List;

/**
 * Module for import params adjustment.
 */
public class ImportParamsModule {
    private static final String TAG = "ImportParamsModule";

    //region Params entities
    public static List<ImportParamsEntity> getParamsEntities(int vid, int stickerId) {
        return AdjustParamsHelper.getSavedParams(vid, stickerId);
    }

    public static void removeParamsEntities(int vid) {
        AdjustParamsHelper.removeSavedParams(vid);
    }

    public static void clearParamsEntities() {
        AdjustParamsHelper.clearSavedParams();
    }

    public static int uiValue(int vid, int paramsType) {
        return AdjustParamsHelper.getAdjustValue(vid, paramsType);
    }

    public static float actValue(int vid, float progress) {
        // Truncates progress to int, lets the helper map it, then divides by 100, so a mapped 50
        // becomes 0.5.
        return AdjustParamsHelper.getAdjustProgress(vid, (int) progress) / 100.f;
    }
    //endregion

    public static void adjustEffect(Activity activity, int stickerId, FMVideoEffectRenderUnit.AdjustType type, float progress) {
        EditManager.getInstance().adjustParams(stickerId, type, progress);
    }

    //region Original values
    public static void saveOriginalIntensity(int vid, int stickerId, List<ImportParamsEntity> list) {
        AdjustParamsCache.saveParams(vid, stickerId, list);
    }

    public static void resetOriginalIntensity(int vid, int stickerId, List<ImportParamsEntity> list) {
        AdjustParamsCache.restoreParams(vid, stickerId, list);
    }

    public static void removeOriginalIntensity(int vid) {
        AdjustParamsCache.removeSlot(vid);
    }

    public static void clearOriginalIntensity() {
        AdjustParamsCache.clearSaved();
    }
    //endregion

    //region Callbacks
    public static void deleteSegmentEvent(int vid) {
        // Clears the saved entities and the cached originals for the vid so that both stores
        // forget the deleted segment.
        removeParamsEntities(vid);
        removeOriginalIntensity(vid);
    }

    public static void swapSegmentEvent(int vid, int from, int to) {
        AdjustParamsHelper.swapSavedParams(vid, from, to);
        // Both stores get the same from/to pair, which keeps the saved params aligned with their
        // originals.
        AdjustParamsCache.swapSlots(vid, from, to);
    }
    //endregion

    public static void release() {
        clearParamsEntities();
        clearOriginalIntensity();
    }
}
