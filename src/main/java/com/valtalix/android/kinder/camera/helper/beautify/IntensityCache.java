/*
 * Remembers, per group index, the intensity last saved for each BeautifyMode, kept as a static
 * list of maps from mode to intensity. saveIntensities copies intensities out of a list of
 * entities into the map at an index. restoreIntensities copies them back and deselects each
 * entity, and getIntensities exposes the stored map directly. The list is filled lazily with
 * groupSize empty maps on first use, and it can later be reordered by swapping or emptied and
 * refilled.
 */
package com.valtalix.android.kinder.camera.helper.beautify;

import android.util.Log;

import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预设的  磨皮、美白修改强度的 缓存
 */
public class IntensityCache {

    /**
     * Index i holds the map for group i, and entries appear in it only after a save at that index.
     */
    private static List<Map<BeautifyEntity.BeautifyMode, Float>> cachedIntensities = new ArrayList<>();


    public static void saveIntensities(int selectedIndex, int groupSize, List<BeautifyEntity> entities) {
        // Empty input, as CollectionUtils judges it, returns before the cache is even created.
        if (!CollectionUtils.isEmpty(entities)) {
            // 初始化缓存数据
            if (cachedIntensities.isEmpty()) {
                fillCache(groupSize);
            }

            // An index outside the filled range is silently ignored; for example, index 5 with
            // groupSize 3 saves nothing.
            if (selectedIndex >= 0 && selectedIndex < cachedIntensities.size()) {
                Map<BeautifyEntity.BeautifyMode, Float> intensityMap = cachedIntensities.get(selectedIndex);
                for (BeautifyEntity entity : entities) {
                    // Overwrites the entry for each mode, so a duplicate mode in entities keeps
                    // the intensity of the last one.
                    intensityMap.put(entity.getBeautifyMode(), entity.getIntensity());
                    Log.i("xyz", "===save===: " + entity.getBeautifyMode() + "=" + entity.getIntensity());
                }
            }
        }
    }

    private static void fillCache(int groupSize) {
        for (int i = 0; i < groupSize; i++) {
            Map<BeautifyEntity.BeautifyMode, Float> intensityMap = new HashMap<>();
            // On an empty list, add(i, ...) simply appends, so index i receives map i. Every call
            // site runs this only when the list is empty.
            cachedIntensities.add(i, intensityMap);
        }
    }

    public static void restoreIntensities(int selectedIndex, int groupSize, List<BeautifyEntity> entities) {
        if (!CollectionUtils.isEmpty(entities)) {
            if (cachedIntensities.isEmpty()) {
                fillCache(groupSize);
            }

            if (selectedIndex >= 0 && selectedIndex < cachedIntensities.size()) {
                Map<BeautifyEntity.BeautifyMode, Float> intensityMap = cachedIntensities.get(selectedIndex);

                // A group that was never saved has an empty map, so its entities keep their
                // current intensity and selection.
                if (!CollectionUtils.isEmpty(intensityMap)) {
                    for (BeautifyEntity entity : entities) {
                        // The value comes from the map entry for the entity's mode, and a mode
                        // missing from the map yields null from get.
                        entity.setIntensity(intensityMap.get(entity.getBeautifyMode()));
                        // Restoring also clears the selection of each entity.
                        entity.setSelected(false);
                    }
                }
            }
        }
    }

    public static Map<BeautifyEntity.BeautifyMode, Float> getIntensities(int groupIndex, int groupSize) {

        Map<BeautifyEntity.BeautifyMode, Float> intensityMap;
        if(groupIndex<0){
            intensityMap =Collections.emptyMap();
        }else{
            if (cachedIntensities.isEmpty()) {
                fillCache(groupSize);
            }


            // The condition is equivalent to groupIndex >= size. The returned map is the live
            // cached one, so any change the caller makes reaches the cache.
            intensityMap = groupIndex > cachedIntensities.size() - 1 ?
                    Collections.<BeautifyEntity.BeautifyMode, Float>emptyMap() : cachedIntensities.get(groupIndex);
        }


        return intensityMap;
    }

    public static void reserve(int newGroupSize) {
    }


    public static void swapIntensities(int srcIndex, int dstIndex,int groupSize) {
        if(cachedIntensities.isEmpty()){
            fillCache(groupSize);
        }

        int size = cachedIntensities.size();
        // As in BeautifyHelper.swapGroups, only the upper bound is checked before
        // Collections.swap.
        if (srcIndex < size && dstIndex < size) {
            Collections.swap(cachedIntensities, srcIndex,dstIndex);
            Log.e("xyz", cachedIntensities.toString() );
        }
    }


    public static void clearIntensities() {
        // After clearing, the next call refills the cache with whatever groupSize it receives.
        cachedIntensities.clear();
    }

}
