/*
 * Gives the recorder the preset parameters for a transition type name. The duration comes from
 * TransitionUtils, and the other two values are fixed answers that are the same for every type.
 */
package com.valtalix.android.kinder.camera.video.recorder;

import com.valtalix.android.kinder.camera.video.transition.TransitionUtils;

/**
 * The preset parameters of a built-in transition type: its duration, its video mix and whether
 * it leaves out the head and tail of the clips.
 */
public class TransitionHelper {

    /** The preset duration of the type, in seconds; None lasts 0. */
    public static float getDuration(String type) {
        return TransitionUtils.getTransitionDuration(type);
    }

    /** Built-in types cut from one clip to the next without mixing the two videos. */
    public static float getVideoMix(String type) {
        // The type is not read; 0 is returned for any name.
        return 0f;
    }

    /** Built-in types play over the whole of both clips. */
    public static boolean isDisHeadAndTail(String type) {
        return false;
    }
}
