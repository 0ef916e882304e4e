/*
 * Callback that receives the MvConfig built once an MV's lookup effect has been sent.
 */
package com.valtalix.android.kinder.camera.editor.westeros.feature;

import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;

/**
 * mv 应用回调
 */
public interface MvCallback {
    void onMvApplied(MvConfig magicMvControllerConfig);
}
