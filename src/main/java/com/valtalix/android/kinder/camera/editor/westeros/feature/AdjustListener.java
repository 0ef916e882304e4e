package com.valtalix.android.kinder.camera.editor.westeros.feature;

import com.valtalix.android.kinder.camera.model.BeautifyEntity;

/**
 * 美颜、美型调节
 */
public interface AdjustListener {
    /**
     * 调节美颜效果
     * @param mode {@link BeautifyEntity.BeautifyMode}
     */
    void adjustBeautify(BeautifyEntity.BeautifyMode mode, float intensity);

    /**调节美型效果  */
    void adjustDeform(float intensity, int[] deformModes);

    /** 滤镜调节*/
    void adjustLookupIntensity(float intensity);
    /** 妆容调节*/
    void adjustMakeupIntensity(float intensity);
}
