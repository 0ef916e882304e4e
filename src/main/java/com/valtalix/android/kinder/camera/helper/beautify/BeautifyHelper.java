/*
 * Keeps a static, lazily filled list of beautify entity groups, one per group index, each holding
 * a soften entity and a bright entity. Callers read a group with getEntities and reorder or drop
 * groups with swapGroups and removeGroup. The first call of getEntities or swapGroups on an empty
 * list creates groupSize fresh groups, so groupSize matters only at that moment. The list is
 * shared by every caller, and getEntities hands out the stored list itself, so edits to its
 * entities persist in the cache.
 */
package com.valtalix.android.kinder.camera.helper.beautify;

import android.util.Log;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.MathUtils;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeautifyHelper {

    /**
     * Row 0 serves soften and row 1 serves bright, matching the mapType indices that
     * createEntityGroup passes. A mapType outside 0 to 1 throws ArrayIndexOutOfBoundsException.
     */
    public final static int[][] FULL_RANGES = {{0, 100}, {0, 100}};
    public final static int[][] DEFAULT_RANGES = {{20, 100}, {20, 100}};

    private static int[] iconResIds = new int[]{R.drawable.edit_effect_skin_selected, R.drawable.edit_effect_white};
    private static List<List<BeautifyEntity>> entityGroups = new ArrayList<>();
    /**
     * Equals the lower bound of both DEFAULT_RANGES rows, so new entities are unscaled from the
     * bottom of the default range.
     */
    private static int defaultIntensity = 20;

    /**
     * Maps a value back from the default range of the given type to its full range.
     */
    private static int unscaleIntensity(int mapType, int value) {
        // For either mapType this converts between the default range [20, 100] and the full range
        // [0, 100], and MathUtils does the arithmetic.
        int[] defaultRange = DEFAULT_RANGES[mapType];
        int[] targetRange = FULL_RANGES[mapType];
        return (int) MathUtils.reverseMapRange(defaultRange[0], defaultRange[1], targetRange[0], targetRange[1], value);
    }

    /**
     * Maps a value from the default range of the given type to its full range.
     */
    public static int scaleIntensity(int mapType, int value) {
        int[] defaultRange = DEFAULT_RANGES[mapType];
        int[] targetRange = FULL_RANGES[mapType];
        return (int) MathUtils.mapRange(defaultRange[0], defaultRange[1], targetRange[0], targetRange[1], value);
    }
    /**
     * A negative index, or one at or past the number of filled groups, yields an immutable empty
     * list. For example, with three groups, index 3 returns an empty list.
     */
    public static List<BeautifyEntity> getEntities(int groupIndex, int groupSize) {
        List<BeautifyEntity> entities;
        if (groupIndex < 0) {
            entities = Collections.emptyList();
        } else {
            if (entityGroups.isEmpty()) {
                fillGroups(groupSize);

            }

            if (groupIndex >= entityGroups.size()) {
                entities = Collections.emptyList();
            } else {
                entities = entityGroups.get(groupIndex);
            }
        }

        return entities;
    }

    /**
     * 初始化缓存数据
     */
    public static void fillGroups(int groupSize) {

        // Appends without clearing, so a direct call on a non-empty list adds groupSize more
        // groups after the existing ones.
        for (int i = 0; i < groupSize; i++) {
            List<BeautifyEntity> entityGroup = createEntityGroup();
            entityGroups.add(entityGroup);
        }
    }


    public static void removeGroup(int index) {
        if (index >= 0 && index < entityGroups.size()) {
            // Later groups shift down by one, so their indices change; out-of-range indices are
            // ignored.
            entityGroups.remove(index);
        }
    }

    public static void clearGroups() {
        entityGroups.clear();
    }

    public static List<BeautifyEntity> createEntityGroup() {
        List<BeautifyEntity> entityGroup = new ArrayList<>();
        // Each call builds new entity objects, so no two groups ever share an entity.
        entityGroup.add(new BeautifyEntity(BeautifyEntity.BeautifyMode.SOFTEN, unscaleIntensity(0, defaultIntensity), iconResIds[0]));
        entityGroup.add(new BeautifyEntity(BeautifyEntity.BeautifyMode.BRIGHT, unscaleIntensity(1, defaultIntensity), iconResIds[1]));
        return entityGroup;
    }


    public static void swapGroups(int srcIndex, int dstIndex, int groupSize) {
        Log.e("xyz", "srcIndex=" + srcIndex + ",dstIndex=" + dstIndex);
        if(entityGroups.isEmpty()){
            fillGroups(groupSize);
        }
        int size = entityGroups.size();
        // Only the upper bound is checked. A negative index reaches Collections.swap, which throws
        // IndexOutOfBoundsException.
        if (srcIndex < size && dstIndex < size) {
            Collections.swap(entityGroups, srcIndex,dstIndex);
            Log.e("xyz", entityGroups.toString() );
        }
    }



}
