/*
 * Keeps, for each clip, a map from adjustment type to intensity in one static list, so a clip's
 * slider values can be written back when the user returns to it. The list is sized lazily: the
 * first save, restore, lookup or swap made while it is empty fills it with clipSize empty maps.
 * Later calls ignore clipSize until clearSaved empties the list again. saveParams copies
 * intensities from entities into a clip's map, restoreParams copies them back onto entities, and
 * swapSlots moves maps when clips are reordered; out-of-range clip indexes are ignored.
 */
package com.valtalix.android.kinder.camera.helper.adjust;

import android.util.Log;

import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderUnit;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.model.ImportParamsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustParamsCache {

    /**
     * Index i holds the map for clip i; the list length stays at the clipSize passed when it was
     * last filled from empty.
     */
    private static List<Map<FMVideoEffectRenderUnit.AdjustType, Float>> savedIntensities = new ArrayList<>();

    public static void saveParams(int clipIndex, int clipSize, List<ImportParamsEntity> adjustParamses) {
        if (CollectionUtils.isEmpty(adjustParamses)) {
            return;
        }

        if (savedIntensities.isEmpty()) {
            ensureSlots(clipSize);
        }

        // The range check runs after the lazy fill: with clipSize 3, slots 0..2 exist and
        // clipIndex 3 returns without saving, even if the clip count has since grown to 4.
        if (clipIndex < 0 || clipIndex > savedIntensities.size() - 1) {
            return;
        }

        Map<FMVideoEffectRenderUnit.AdjustType, Float> typeIntensityMap = savedIntensities.get(clipIndex);
        for (ImportParamsEntity paramses : adjustParamses) {

            // Entries with the same type overwrite one another, so the last one in the list wins.
            typeIntensityMap.put(paramses.getType(), paramses.getIntensity());
            Log.i("dev_tag", "===save===: " + paramses.getType() + "=" + paramses.getIntensity());
        }
    }

    private static void ensureSlots(int clipSize) {
        for (int i = 0; i < clipSize; i++) {
            // Called only while the list is empty, so add at index i appends and slot i ends up at
            // position i.
            savedIntensities.add(i, new HashMap<FMVideoEffectRenderUnit.AdjustType, Float>());
        }
    }

    public static void restoreParams(int clipIndex, int clipSize, List<ImportParamsEntity> adjustParamses) {
        if (CollectionUtils.isEmpty(adjustParamses)) {
            return;
        }

        if (savedIntensities.isEmpty()) {
            ensureSlots(clipSize);
        }

        if (clipIndex < 0 || clipIndex > savedIntensities.size() - 1) {
            return;
        }


        Map<FMVideoEffectRenderUnit.AdjustType, Float> savedIntensity = savedIntensities.get(clipIndex);
        // A clip with no saved values leaves the entities' intensities and selection untouched.
        if (CollectionUtils.isEmpty(savedIntensity)) {
            return;
        }

        for (ImportParamsEntity paramses : adjustParamses) {
            paramses.setIntensity(savedIntensity.get(paramses.getType()));
            // Every restored entity is also deselected.
            paramses.setSelected(false);
        }


    }

    /**
     * Returns the live map rather than a copy, so a caller's changes go into the cache; the empty
     * maps returned for bad indexes are immutable.
     */
    public static Map<FMVideoEffectRenderUnit.AdjustType, Float> getSavedIntensities(int clipIndex, int clipSize) {
        if (clipIndex < 0) {
            return Collections.emptyMap();
        }

        if (savedIntensities.isEmpty()) {
            ensureSlots(clipSize);
        }

        if (clipIndex > savedIntensities.size() - 1) {
            return Collections.emptyMap();
        }

        return savedIntensities.get(clipIndex);
    }

    public static void removeSlot(int index) {
    }

    public static void swapSlots(int fromPosition, int toPosition, int clipSize) {
        if (savedIntensities.isEmpty()) {
            ensureSlots(clipSize);
        }
        // Whole maps are swapped, so a clip's values follow it to its new position; indexes at or
        // past the size are ignored.
        int size = savedIntensities.size();
        if (fromPosition >= size || toPosition >= size) {
            return;
        }
        //直接swap掉savedIntensities
        Collections.swap(savedIntensities, fromPosition, toPosition);
        Log.e("dev_tag", savedIntensities.toString());
    }

    public static void clearSaved() {
        // The next call that takes a clipSize refills the list with that many empty maps.
        savedIntensities.clear();
    }

}
