// Stand-in for the FaceMagic transition types (not in the first commit; renderers are not rebuilt): the types callers name, one preset duration for all.
package com.kwai.FaceMagic.FiveMega;

public enum FMVideoTransitionType {
    None,
    Black,
    White,
    Fade,
    Mirror,
    CloseWindow,
    SepCloseWindow,
    WindowShades,
    RadialBlur,
    GradientWithBlur,
    SizeChangeWithBlur,
    SwipeWithMirror,
    FastChangeWithPinch,
    FastWipeForOldMovie;

    /** The duration, in seconds, of every transition but None. */
    private static final float PRESET_DURATION = 0.5f;

    /** The preset parameters of a transition. */
    public static class PresetParams {
        public final float duration;

        PresetParams(float duration) {
            this.duration = duration;
        }
    }

    /** The preset parameters of the type named {@code type}; None and unknown names last 0 seconds. */
    public static PresetParams getPresetParams(String type) {
        for (FMVideoTransitionType value : values()) {
            if (value != None && value.name().equals(type)) {
                return new PresetParams(PRESET_DURATION);
            }
        }
        return new PresetParams(0f);
    }
}
