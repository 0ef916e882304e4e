/*
 * Decides whether a transition of a given type fits at a boundary index. It compares the type's
 * preset duration with segment durations minus the durations of neighbouring transitions taken
 * from EditManager. The first and last indices check one side only, and any other index must fit
 * on both sides.
 */
package com.valtalix.android.kinder.camera.video.transition;

import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.TransitionInfo;

import java.util.List;

public class TransitionChecker {

    public static boolean canTransitionAt(int index, String transitionType, long[] timeDurationArray) {
        List<TransitionInfo> prevTransitionInfos = EditManager.getInstance()
                .getTransitionInfoList();
        float transitionDuration = TransitionUtils.getTransitionDuration(transitionType);
        boolean canTransition = false;
        // For example, at index 0 with a first duration of 3000 and a neighbouring transition of
        // 500, the remainder is 2500, so a preset of 1000 fits; the comparison is strict, so a
        // remainder equal to the preset fails.
        if (index == 0) {
            canTransition = (timeDurationArray[0] -
                    prevTransitionInfos.get(index + 1).getTransitionTypeInfo().getDuration())
                    > transitionDuration;
        } else if (index == prevTransitionInfos.size() - 1) {
            canTransition = (timeDurationArray[index - 1] -
                    prevTransitionInfos.get(index - 1).getTransitionTypeInfo().getDuration())
                    > transitionDuration;
        } else {
            canTransition = (timeDurationArray[index - 1] -
                    prevTransitionInfos.get(index - 1).getTransitionTypeInfo().getDuration())
                    > transitionDuration
                    &&
                    (timeDurationArray[index] -
                            prevTransitionInfos.get(index + 1).getTransitionTypeInfo().getDuration())
                            > transitionDuration;
        }
        return canTransition;
    }
}
