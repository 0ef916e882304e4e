/*
 * Describes eight adjustment parameters, each a mode code with a default value, built from two
 * parallel static arrays. getAdjustParamsConfigs builds a new list of configs from those arrays on
 * every call, with tempValue seeded equal to value. init builds the same list itself and passes it
 * to saveAdjustParamsConfigs. mode and value are set only inside this class; outside code can read
 * them and set only tempValue.
 */
package com.valtalix.android.kinder.camera.manager.data.model;

import com.valtalix.android.kinder.camera.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdjustParamsConfig implements Serializable {
    private int mode;
    private float value;
    private float tempValue;        //UI参数面板上操作时的中间值
    private static final long CACHE_EXPIRED_DURATION = Long.MAX_VALUE; //永不过期
    public static final String CACHE_KEY = "adjust_params";//参数配置

    /**
     * sMode and sDefault are read together by index, so both must keep the same length; entry i
     * gives mode sMode[i] with default sDefault[i], e.g. index 0 yields mode 0 and value -0.24.
     */
    private static int[] sMode = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    private static float[] sDefault = new float[]{-0.24F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.5F, 1.0F};

    public static void init() {
        List<AdjustParamsConfig> adjustParamsConfigs = new ArrayList<>();

        // The list is created empty just before this check, so the loop runs and fills one config
        // per mode before the list is handed to saveAdjustParamsConfigs.
        if (CollectionUtils.isEmpty(adjustParamsConfigs)) {
            for (int i = 0; i < sMode.length; i++) {
                AdjustParamsConfig config = new AdjustParamsConfig();
                config.mode = sMode[i];
                config.value = sDefault[i];
                config.setTempValue(config.getValue());

                adjustParamsConfigs.add(config);
            }
            saveAdjustParamsConfigs(adjustParamsConfigs);
        }
    }

    /**
     * Each call returns a new list of new instances, so edits made to one returned list are not
     * seen by later calls; tempValue starts equal to value, so the panel's working value begins at
     * the default.
     */
    public static List<AdjustParamsConfig> getAdjustParamsConfigs() {
        List<AdjustParamsConfig> adjustParamsConfigs = new ArrayList<>();
        for (int i = 0; i < sMode.length; i++) {
            AdjustParamsConfig config = new AdjustParamsConfig();
            config.mode = sMode[i];
            config.value = sDefault[i];
            config.setTempValue(config.getValue());

            adjustParamsConfigs.add(config);
        }

        return adjustParamsConfigs;
    }

    private static void saveAdjustParamsConfigs(List<AdjustParamsConfig> adjustParamsConfigs) {

    }

    public static boolean commitParamsData() {
        List<AdjustParamsConfig> adjustParamsConfigs = AdjustParamsConfig.getAdjustParamsConfigs();
        boolean flag = false;
        if (adjustParamsConfigs != null) {
            for (int i = 0; i < adjustParamsConfigs.size(); i++) {
                adjustParamsConfigs.get(i).value = adjustParamsConfigs.get(i).tempValue;
                if (adjustParamsConfigs.get(i).value != adjustParamsConfigs.get(i).tempValue)
                    flag = true;
            }
        }
        if (flag)
            AdjustParamsConfig.saveAdjustParamsConfigs(adjustParamsConfigs);
        return flag;
    }


    public int getMode() {
        return mode;
    }

    public float getValue() {
        return value;
    }

    public void setTempValue(float tempValue) {
        this.tempValue = tempValue;
    }
}
