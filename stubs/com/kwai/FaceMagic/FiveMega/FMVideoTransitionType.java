// Stand-in for the FaceMagic transition types (not in the first commit; renderers are not rebuilt): the type names callers pass as strings, one preset duration for all.
package com.kwai.FaceMagic.FiveMega;

public final class FMVideoTransitionType {
    public static final String None = "none";
    public static final String Black = "black";
    public static final String White = "white";
    public static final String Fade = "fade";
    public static final String Mirror = "mirror";
    public static final String CloseWindow = "closeWindow";
    public static final String SepCloseWindow = "sepCloseWindow";
    public static final String WindowShades = "windowShades";
    public static final String RadialBlur = "radialBlur";
    public static final String GradientWithBlur = "gradientWithBlur";
    public static final String SizeChangeWithBlur = "sizeChangeWithBlur";
    public static final String SwipeWithMirror = "swipeWithMirror";
    public static final String FastChangeWithPinch = "fastChangeWithPinch";
    public static final String FastWipeForOldMovie = "fastWipeForOldMovie";

    private static final String[] TYPES = {Black, White, Fade, Mirror, CloseWindow, SepCloseWindow, WindowShades,
            RadialBlur, GradientWithBlur, SizeChangeWithBlur, SwipeWithMirror, FastChangeWithPinch, FastWipeForOldMovie};

    /** The duration, in seconds, of every transition but None. */
    private static final float PRESET_DURATION = 0.5f;

    private FMVideoTransitionType() {
    }

    /** The preset parameters of a transition. */
    public static class PresetParams {
        public final float duration;

        PresetParams(float duration) {
            this.duration = duration;
        }
    }

    /** The preset parameters of the type named {@code type}; None and unknown names last 0 seconds. */
    public static PresetParams getPresetParams(String type) {
        for (String value : TYPES) {
            if (value.equals(type)) {
                return new PresetParams(PRESET_DURATION);
            }
        }
        return new PresetParams(0f);
    }
}
