/*
 * Builds the three face-shape slider entries (eye, face and chin, in that order) from the current
 * DeformConfig. Each entry gets its mode ids, a display name, a slider value and an icon. The
 * name, icon and ranges for an entry are taken from parallel arrays at the same index, so the
 * arrays must stay in step with the order used in prepareData.
 */
package com.valtalix.android.kinder.camera.module;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.MathUtils;
import com.valtalix.android.kinder.camera.manager.data.model.DeformConfig;
import com.valtalix.android.kinder.camera.model.DeformEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 脸型模块
 */
public class DeformModule {

    private static final String TAG = "DeformModule";

    public static final String DA_YAN = "大眼";
    public static final String SHOU_LIAN = "瘦脸";
    public static final String XIA_BA = "下巴";

    private static int[] sDrawableResIds = {
            R.drawable.edit_effect_eye,
            R.drawable.edit_effect_face,
            R.drawable.edit_effect_chin,
    };

    private static String[] sDeformName = {
            DA_YAN, SHOU_LIAN, XIA_BA
    };

    /**
     * The stored-value range for each entry. Only the chin row allows negative values, and its UI
     * range is the same -50 to 50.
     */
    private static int[][] sDeformRange = {
            {10, 100},
            {10, 75},
            {-50, 50}
    };

    private static int[][] sDeformUIRange = {
            {0, 100},
            {0, 100},
            {-50, 50}
    };

    public static List<DeformEntity> prepareData() {
        List<DeformEntity> entities = new ArrayList<>();
        DeformConfig config = DeformConfig.getDeformConfig();

        // The eye entry carries both the X and Y modes, but its slider value comes from the X
        // intensity alone.
        entities.add(new DeformEntity(
                new int[]{config.getEyeSizeX().getMode(), config.getEyeSizeY().getMode()},
                sDeformName[0],
                uiValue(0, (int) (config.getEyeSizeX().getIntensity() * 100)),
                sDrawableResIds[0]));

        entities.add(new DeformEntity(
                new int[]{config.getThinFace().getMode()},
                sDeformName[1],
                uiValue(1, (int) (config.getThinFace().getIntensity() * 100)),
                sDrawableResIds[1]));

        // The int cast truncates toward zero, so a jaw intensity of -0.255 becomes -25, not -26,
        // before mapping.
        entities.add(new DeformEntity(
                new int[]{config.getJaw().getMode()},
                sDeformName[2],
                uiValue(2, (int) (config.getJaw().getIntensity() * 100)),
                sDrawableResIds[2]));
        return entities;
    }

    /**
     * index must be 0 to 2 to match the array rows. The value from MathUtils.reverseMapRange is
     * truncated to an int.
     */
    private static int uiValue(int index, int value) {
        int[] value_range = sDeformRange[index];
        int[] ui_range = sDeformUIRange[index];
        return (int) MathUtils.reverseMapRange(
                value_range[0], value_range[1], ui_range[0], ui_range[1], value);
    }
}
