/*
 * Pairs an icon-bearing effect entity with an FMVideoEffectRenderUnit adjustment type, fixed at
 * construction since there is no setter.
 */
package com.valtalix.android.kinder.camera.model;

import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderUnit;

public class ImportParamsEntity extends DrawableEntity {
    private FMVideoEffectRenderUnit.AdjustType type;

    public ImportParamsEntity(String name, float level, int drawableResId, FMVideoEffectRenderUnit.AdjustType type) {
        super(name, level, drawableResId);
        this.type = type;
    }

    public FMVideoEffectRenderUnit.AdjustType getType() {
        return type;
    }
}
