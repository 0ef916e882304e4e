/*
 * Callback that receives the outcome of a sticker effect load as a ResourceResult.
 */
package com.valtalix.android.kinder.camera.editor.westeros.feature;

import com.valtalix.android.kinder.camera.editor.protocol.ResourceResult;

/**
 * 资源回调
 */
public interface ResourceCallback {
    void onResourceResult(ResourceResult resourceResult);
}
