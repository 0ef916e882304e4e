/*
 * Loads sticker effects into the face magic controller's main slot and reports each load's outcome
 * to a ResourceCallback. The constructor installs a load-failure logger and registers a listener
 * on the host; that listener's onLoadGroupEffect answers the pending callback. release undoes both
 * registrations. Only one callback is pending at a time.
 */
package com.valtalix.android.kinder.camera.editor.westeros.feature;

import android.support.annotation.Nullable;
import android.util.Log;

import com.kwai.video.westeros.models.EffectDescription;
import com.kwai.video.westeros.models.EffectHint;
import com.kwai.video.westeros.models.EffectResource;
import com.kwai.video.westeros.models.EffectSlot;
import com.kwai.video.westeros.v2.faceless.FaceMagicController;
import com.valtalix.android.kinder.camera.editor.protocol.ResourceResult;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;

import java.io.File;

/**
 * 贴纸管理
 */

public class StickerFeature extends BaseFeature {
    private FaceMagicController.FaceMagicListener faceMagicListener;

    public StickerFeature(WesterosService2 hostControl) {
        super(hostControl);
        // The setter is static, so all instances share it: a later instance replaces it, and
        // release on any instance clears it.
        FaceMagicController.setFaceMagicLoadEffectFailedListener((loadPath, code) ->
        {
            String msg = "Load File Error, type: "
                    + code
                    + " , path: "
                    + loadPath;
            Log.i("StickerFeature", "FaceMagicLoadEffectFailed: " + msg);
        });
        faceMagicListener = new FaceMagicController.FaceMagicListener() {

            @Override
            public void onEffectDescriptionUpdated(@Nullable final EffectDescription effectDescription, final EffectSlot effectSlot) {
            }

            @Override
            public void onEffectHintUpdated(final EffectHint effectHint) {
            }

            @Override
            public void onEffectPlayCompleted(final EffectSlot effectSlot, final int i) {
            }


            @Override
            public void onLoadGroupEffect(final @Nullable EffectDescription effectDescription, final EffectSlot effectSlot, final String s) {
                Log.i("StickerFeature", "onEffectDescriptionUpdated: " + "effectDescription" + effectDescription);
                // A description counts as success, and the callback is then cleared so it fires
                // once. With no description, a failure is reported but the callback is kept, so a
                // later load event can still answer it.
                if (pendingCallback != null) {
                    if (effectDescription != null) {
                        pendingCallback.onResourceResult(ResourceResult.newBuilder().setSuccess(true).setEffectDescription(effectDescription).build());
                        pendingCallback = null;
                    } else {
                        pendingCallback.onResourceResult(ResourceResult.newBuilder().setSuccess(false).build());
                    }
                }
            }
        };
        hostControl.addFaceMagicListener(faceMagicListener);

    }

    /**
     * Holds only the latest load's callback, so a new load replaces one still waiting and that
     * earlier callback never hears back.
     */
    private ResourceCallback pendingCallback;


    public void loadMagicEffect(String magicfacePath, String effectIndexFilePath, ResourceCallback callback) {
        Log.e("StickerFeature", "loadMagicEffect : " + " magicFacePath path : " + magicfacePath + " magicFacePath exists " + new File(magicfacePath).exists() + " effectIndexFilePath " + effectIndexFilePath + " index file exists " + new File(effectIndexFilePath).exists());
        EffectResource magicResource = EffectResource.newBuilder()
                .setAssetDir(magicfacePath)
                .setIndexFile(effectIndexFilePath)
                .build();
        // Stored before the slot is set so that a load event for this request already finds it.
        pendingCallback = callback;
        faceMagic.setEffectAtSlot(magicResource, EffectSlot.kEffectSlotMain);
    }

    /**
     * Undoes the constructor's registrations so the host stops delivering load events to this
     * feature.
     */
    public void release() {
        this.surfaceRenderer = null;
        host.removeFaceMagicListener(faceMagicListener);
        FaceMagicController.setFaceMagicLoadEffectFailedListener(null);
    }
}
