/*
 * Builds the two beauty slider entries, soften first and bright second, from the current
 * BeautifyConfig. Each stored intensity is turned into a slider value through that entry's ranges.
 * The range and drawable arrays are indexed in parallel, with 0 for soften and 1 for bright.
 */
package com.valtalix.android.kinder.camera.module;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.MathUtils;
import com.valtalix.android.kinder.camera.manager.data.model.BeautifyConfig;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;

import java.util.ArrayList;
import java.util.List;

public class BeautifyModule {

    /**
     * The stored-value range for each entry; uiValue passes it to MathUtils.reverseMapRange
     * together with the matching UI range.
     */
    private static final int[][] sBeautifyRange = {
            {20, 100},
            {20, 100},
    };

    private static final int[][] sBeautifyUIRange = {
            {0, 100},
            {0, 100},
    };

    private static int[] sDrawableResIds = {
            R.drawable.edit_effect_skin,
            R.drawable.edit_effect_white,
    };

    public static List<BeautifyEntity> mock() {
        List<BeautifyEntity> entities = new ArrayList<>();

        BeautifyConfig config = BeautifyConfig.getBeautifyConfig();

        // The intensity is scaled by 100 and the cast truncates it, so 0.6 becomes 60 and 0.599
        // becomes 59 before mapping.
        entities.add(new BeautifyEntity(
                BeautifyEntity.BeautifyMode.SOFTEN,
                uiValue(0, (int) (config.getSoftenIntensity() * 100)),
                sDrawableResIds[0]

        ));
        entities.add(new BeautifyEntity(
                BeautifyEntity.BeautifyMode.BRIGHT,
                uiValue(1, (int) (config.getBeatifyIntensity() * 100)),
                sDrawableResIds[1]));
        return entities;
    }

    /**
     * index must be 0 or 1 to match the array rows. The mapped result is truncated to an int
     * again.
     */
    private static int uiValue(int index, int value) {
        int[] value_range = sBeautifyRange[index];
        int[] ui_range = sBeautifyUIRange[index];
        return (int) MathUtils.reverseMapRange(
                value_range[0], value_range[1], ui_range[0], ui_range[1], value);
    }
}
