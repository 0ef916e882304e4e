/*
 * Transition helpers that pick the mask image for an orientation from the current MV config, read
 * a transition type's preset duration, and build the initial transition list for a number of
 * segments.
 */
package com.valtalix.android.kinder.camera.video.transition;

import android.content.Context;

import com.kwai.FaceMagic.FiveMega.FMVideoTransitionType;
import com.valtalix.android.kinder.camera.exception.AssertException;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.mv.IMVService;
import com.valtalix.android.kinder.camera.manager.mv.MVConfig;
import com.valtalix.android.kinder.camera.model.TransitionInfo;
import com.valtalix.android.kinder.camera.model.TransitionInfoEntity;
import com.valtalix.android.kinder.camera.model.TransitionTypeInfo;
import com.valtalix.android.kinder.camera.util.Assertions;

import java.util.ArrayList;
import java.util.List;

public class TransitionUtils {

    public static String getTransitionMask(Context context, boolean isVertical) {
        // Stays null when no MV config is set or when its transition config is null.
        String transitionImage = null;

        try {
            if (Targaryen.getService(context, IMVService.class).getMVConfig() != null) {
                MVConfig.TransitionConfig transitionConfig = Targaryen.getService(context, IMVService.class)
                        .getMVConfig().getTransitionConfig();
                // A null transition config raises AssertException, which is caught below so the
                // method returns null instead of failing.
                Assertions.assertNotNull(transitionConfig);
                transitionImage = isVertical ? transitionConfig.getTransitionMaskVertical() : transitionConfig.getTransitionMaskHorizontal();
            }
        } catch (AssertException e) {
            e.printStackTrace();
        }

        return transitionImage;
    }

    public static float getTransitionDuration(String type) {
        // The duration comes from the preset parameters that FMVideoTransitionType holds for type.
        return FMVideoTransitionType.getPresetParams(type).duration;
    }

    public static TransitionInfoEntity createTransitionEntity(int segmentCount) {
        TransitionInfoEntity transitionInfoEntity = new TransitionInfoEntity();
        List<TransitionInfo> tranInfos = new ArrayList<>();
        // The list gets segmentCount + 1 entries, each of type none with zero durations and flags
        // off; for example, 3 segments give indices 0, 1, 2 and 3.
        tranInfos.add(new TransitionInfo(0, false, new TransitionTypeInfo("none", 0F, 0F, false)));
        for (int i = 0; i < segmentCount; i++) {
            tranInfos.add(new TransitionInfo(i + 1, false, new TransitionTypeInfo("none", 0F, 0F, false)));
        }
        transitionInfoEntity.setTransitionInfoList(tranInfos);
        return transitionInfoEntity;
    }

}
