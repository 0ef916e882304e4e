/*
 * Maps an integer aspect code to the camera SDK's AspectRatio: codes 0 and 1 both give 4:3, and 2
 * gives 16:9.
 */
package com.valtalix.android.kinder.camera.editor.westeros.aspect;

import com.kwai.camerasdk.models.AspectRatio;

public class AspectRatioMapper {

    /**
     * 尺寸映射
     */
    public static AspectRatio toAspectRatio(int aspectRatio) {
        AspectRatio aspectRatioToApply;
        switch (aspectRatio) {
            case 0:
            case 1:
                aspectRatioToApply = AspectRatio.kAspectRatio4x3;
                break;

            case 2:
                aspectRatioToApply = AspectRatio.kAspectRatio16x9;
                break;

            // Any other code, including a negative one, falls back to kAspectRatioNone instead of
            // failing.
            default:
                aspectRatioToApply = AspectRatio.kAspectRatioNone;
                break;
        }

        return aspectRatioToApply;
    }
}
