/*
 * Points a LottieAnimationView at an animation JSON in the assets, and at its image folder when
 * one is given. A boolean reports whether those calls went through.
 */
package com.valtalix.android.kinder.utils;

import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Loads a Lottie animation from the assets: its JSON, and the folder of its images when it has
 * any. A missing or broken animation leaves the view as it is.
 */
public class LottieUtils {

    /** True when the animation was loaded. */
    public static boolean loadAnimation(LottieAnimationView view, String imagesFolder, String jsonPath) {
        // A null view or an empty path returns false before anything on the view changes.
        if (view == null || TextUtils.isEmpty(jsonPath)) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(imagesFolder)) {
                // An empty folder leaves whatever folder the view already had.
                view.setImageAssetsFolder(imagesFolder);
            }
            view.setAnimation(jsonPath);
            // true only means setAnimation returned without throwing.
            return true;
        } catch (Exception e) {
            // Any exception during set-up is logged with the path and reported as false.
            Log.w("LottieUtils", "load " + jsonPath, e);
            return false;
        }
    }

    public static boolean setAnimation(LottieAnimationView view, String imagesFolder, String jsonPath) {
        return loadAnimation(view, imagesFolder, jsonPath);
    }

    public static boolean loadLottie(LottieAnimationView view, String imagesFolder, String jsonPath) {
        return loadAnimation(view, imagesFolder, jsonPath);
    }
}
