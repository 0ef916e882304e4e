/*
 * Front end for effects. Beauty changes and MV previews go to an AdjustFeature and an MvFeature
 * created from the service on 65537 and dropped on 65538; sticker, music and edit-screen MV
 * changes are posted as events instead. In EditActivity an MV is posted and recorded with the
 * screen's EditorOperator; elsewhere it is applied to the MvFeature, whose callback reports the
 * result to the operator.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.app.Activity;

import com.valtalix.android.kinder.camera.editor.operator.EditorOperator;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;
import com.valtalix.android.kinder.camera.editor.westeros.feature.AdjustFeature;
import com.valtalix.android.kinder.camera.editor.westeros.feature.AdjustListener;
import com.valtalix.android.kinder.camera.editor.westeros.feature.MvCallback;
import com.valtalix.android.kinder.camera.editor.westeros.feature.MvFeature;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;
import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.contorller.event.EventCallback;
import com.valtalix.android.kinder.publish.EditActivity;

/**
 * 底层提供的功能，比如，美颜、修图、特效等等
 */
public class EffectController extends Controller {

    /**
     * Its type chooses the MV path, and it is also the key used to look up the EditorOperator.
     */
    private Activity activity;
    /**
     * Non-null means attached: both features are set and cleared together, so checking this one
     * covers both.
     */
    private AdjustListener beautifyController;
    private MvFeature mvController;

    public EffectController(Activity activity) {
        this.activity = activity;
    }

    public void applyMv(MVEntity mv) {
        if (activity instanceof EditActivity) {
            // Posts the MV, then records it with the operator: autoPlay on, looping off, intensity
            // from the MV's filter.
            postEvent(33554437, mv);

            EditorOperator operator = OperatorManager.getInstance().getOperator(activity);
            if (operator != null) {
                operator.applyMvSelection(new MvConfig(mv, true, false, mv.getFilter().getIntensity()));
            }
        } else {
            applyMvWithPreview(mv, true);
        }
    }

    public void applyMvWithPreview(MVEntity mv, boolean play) {
        if (mvController != null) {
            if (mvController.getState() != null) {
                // The MV is stored in the feature's state before it is applied.
                mvController.getState().setMvEntity(mv);
            }

            // With play false no callback is passed, so the operator is not told about the result.
            mvController.applyMv(mv, play ? new MvSelectionCallback(mv) : null);
        }
    }

    public void applySticker(StickerEntity stickerEntity) {
        // Posts with a null callback, unlike applyStickerWithCallback, so no operator is notified.
        postEvent(2097157, null, stickerEntity);
    }

    public boolean applyStickerWithCallback(StickerEntity stickerEntity) {
        postEvent(2097156, new StickerCallback(true), stickerEntity);
        // Returns true whether or not anything handles the event.
        return true;
    }

    public void setMvIntensity(MVEntity mv, float intensity) {
        // Intensity changes are only posted in EditActivity; elsewhere they are dropped.
        if (activity instanceof EditActivity) {
            postEvent(33554438, mv, intensity);
        }
    }

    public void setSmoothLevel(float level) {
        // Each beauty setter does nothing while the features are not attached.
        if (isWesterosAttached()) {
            //  磨皮
            beautifyController.adjustLookupIntensity(level);
        }
    }

    public void setWhitenLevel(float level) {
        if (isWesterosAttached()) {
            //  美白
            beautifyController.adjustMakeupIntensity(level);
        }
    }

    public void applyMusic(MusicEntity musicEntity, boolean isOnline) {
        postEvent(2097158, musicEntity, isOnline);
    }

    private void attachWesteros(WesterosService2 service) {
        beautifyController = new AdjustFeature(service);
        mvController = new MvFeature(service);
    }

    private void detachWesteros() {
        beautifyController = null;
        mvController = null;
    }

    private boolean isWesterosAttached() {
        return beautifyController != null;
    }

    public void setBeautifyValue(BeautifyEntity.BeautifyMode beautifyMode, float value) {
        if (isWesterosAttached()) {
            beautifyController.adjustBeautify(beautifyMode, value);
        }
    }


    public void setBeautifyParams(float intensity, int[] deform) {
        if (isWesterosAttached()) {
            beautifyController.adjustDeform(intensity, deform);
        }
    }


    @Override
    public int getEventFlag() {
        return 10944512;
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        // A null event skips the switch but is still passed to the base class.
        if (event != null) {
            switch (event.eventId) {
                case 65537:
                    attachWesteros((WesterosService2) event.args[0]);
                    break;
                case 65538:
                    detachWesteros();
                    break;
            }
        }

        return super.onHandleEvent(event);
    }

    /**
     * Passes the applied MV config to the activity's operator; nothing happens if the activity has
     * no operator.
     */
    private class MvSelectionCallback implements MvCallback {

        private MVEntity mv;

        private MvSelectionCallback(MVEntity mv) {
            this.mv = mv;
        }

        @Override
        public void onMvApplied(MvConfig mvConfig) {
            EditorOperator operator = OperatorManager.getInstance().getOperator(activity);
            if (operator != null) {
                operator.applyMvSelection(mvConfig);
            }
        }
    }

    /**
     * With keepSticker set, the selected sticker is also stored in the MV state before the
     * operator applies it; the operator gets the selection either way.
     */
    public class StickerCallback implements EventCallback<StickerSelection> {

        private boolean keepSticker;

        StickerCallback(boolean keepSticker) {
            this.keepSticker = keepSticker;
        }

        @Override
        public void accept(StickerSelection stickerSelection) {
            EditorOperator operator = OperatorManager.getInstance().getOperator(activity);
            if (operator != null) {
                if (keepSticker) {
                    if (mvController != null && mvController.getState() != null) {
                        mvController.getState().setStickerEntity(stickerSelection.getSticker());
                    }

                    operator.onApplySticker(stickerSelection);
                } else {
                    operator.onApplySticker(stickerSelection);
                }
            }
        }
    }
}
