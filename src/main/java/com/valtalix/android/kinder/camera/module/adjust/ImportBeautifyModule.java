/*
 * Routes beautify adjustments for imported video segments to static helpers, keyed by a vid and a
 * sticker id. adjustBeautify turns the UI intensities of the soften and bright entries into actual
 * values and hands them to the shared EditManager. A separate cache keeps the original intensities
 * so they can be saved and later restored. The segment callbacks keep the helper's groups and the
 * cache in step when a segment is deleted or two are swapped, and release empties both.
 */
package com.valtalix.android.kinder.camera.module.adjust;

import android.app.Activity;

import com.valtalix.android.kinder.camera.helper.beautify.BeautifyHelper;
import com.valtalix.android.kinder.camera.helper.beautify.IntensityCache;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;

import java.util.List;

/**
 * Beautify adjustment.
 */
public class ImportBeautifyModule {
    private static final float RATIO = 0.6f;
    private static final String TAG = "ImportBeautifyModule";

    //region Beautify entities
    public static List<BeautifyEntity> getBeautifyEntities(int vid, int stickerId) {
        return BeautifyHelper.getEntities(vid, stickerId);
    }

    public static void clearBeautifyEntities() {
        BeautifyHelper.clearGroups();
    }

    private static void removeBeautifyEntities(int vid) {
        BeautifyHelper.removeGroup(vid);
    }
    //endregion

    //region Actual adjustment
    public static void adjustBeautify(Activity activity, int vid, int stickerId, List<BeautifyEntity> list) {
        float bright = 0;
        float smooth = 0;
        for (BeautifyEntity entity : list) {
            if (BeautifyEntity.BeautifyMode.SOFTEN.equals(entity.getBeautifyMode())) {
                smooth = actValue(vid, entity.getIntensity());
            } else if (BeautifyEntity.BeautifyMode.BRIGHT.equals(entity.getBeautifyMode())) {
                bright = actValue(vid, entity.getIntensity());
            }
        }
        realAdjustBeautify(activity, stickerId, smooth, bright);
    }

    /**
     * Truncates the UI value to int before scaling, so 55.9 is scaled as 55, then divides by 100;
     * a scaled result of 70 gives 0.7.
     */
    public static float actValue(int vid, float uiValue) {
        return BeautifyHelper.scaleIntensity(vid, (int) uiValue) / 100.f;
    }

    /**
     * @param stickerId Import sticker ID
     * @param smooth    Actual smooth
     * @param bright    Actual bright
     */
    public static void realAdjustBeautify(Activity activity, int stickerId, float smooth, float bright) {
        // The callee takes bright before smooth, the opposite of this method's parameter order.
        EditManager.getInstance().adjustBeautify(stickerId, bright, smooth);
    }
    //endregion

    //region Original values
    public static void saveOriginalIntensity(int vid, int stickerId, List<BeautifyEntity> list) {
        IntensityCache.saveIntensities(vid, stickerId, list);
    }

    public static void resetOriginalIntensity(int vid, int stickerId, List<BeautifyEntity> list) {
        IntensityCache.restoreIntensities(vid, stickerId, list);
    }

    public static void removeOriginalIntensity(int vid) {
        IntensityCache.reserve(vid);
    }

    public static void clearOriginalIntensity() {
        IntensityCache.clearIntensities();
    }
    //endregion

    //region Callbacks
    public static void deleteSegmentEvent(int vid) {
        // Both the entity group and the saved originals for the vid are dropped, so neither store
        // keeps data for a deleted segment.
        removeBeautifyEntities(vid);
        removeOriginalIntensity(vid);
    }

    public static void swapSegmentEvent(int vid, int from, int to) {
        // The same from/to pair goes to both stores so that their entries stay matched after
        // reordering.
        BeautifyHelper.swapGroups(vid, from, to);
        IntensityCache.swapIntensities(vid, from, to);
    }
    //endregion

    public static void release() {
        clearBeautifyEntities();
        clearOriginalIntensity();
    }
}
