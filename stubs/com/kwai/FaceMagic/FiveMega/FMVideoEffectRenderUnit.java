// Stand-in for the FaceMagic video effect unit (not in the first commit; renderers are not rebuilt): the adjust types callers name.
package com.kwai.FaceMagic.FiveMega;

public class FMVideoEffectRenderUnit {

    /** The basic picture adjustments an effect unit applies. */
    public enum AdjustType {
        BasicFilterAdjustType_Brightness,
        BasicFilterAdjustType_Contrast,
        BasicFilterAdjustType_Saturation,
        BasicFilterAdjustType_Temperature,
        BasicFilterAdjustType_VignetteStart,
        BasicFilterAdjustType_VignetteRange,
        BasicFilterAdjustType_VignetteColor
    }
}
