/*
 * Applies beauty, deform, lookup and makeup intensities through the host's face magic controller
 * and mirrors each value into the host's adjust state, which getState can read back. Each adjust
 * method builds one EffectCommand, or one batch for deform, and sends it. It then writes the
 * intensity into the EditorProject held by the state, and the ensure helpers create that project
 * and its parameter objects on first use. Beauty and deform values land in videoParams; lookup and
 * makeup values land in audioParams.
 */
package com.valtalix.android.kinder.camera.editor.westeros.feature;

import android.util.Log;

import com.kwai.video.westeros.models.BatchEffectCommand;
import com.kwai.video.westeros.models.EffectCommand;
import com.kwai.video.westeros.models.EffectCommandType;
import com.kwai.video.westeros.models.EffectControl;
import com.valtalix.android.kinder.camera.editor.protocol.nano.BeautyParams;
import com.valtalix.android.kinder.camera.editor.protocol.nano.EditorProject;
import com.valtalix.android.kinder.camera.editor.protocol.nano.ScaleParams;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;

import java.util.HashMap;

/**
 * 美颜、美型、滤镜和妆容强度调节，并记录到当前状态
 */
public class AdjustFeature extends BaseFeature implements AdjustListener {
    private EffectControl.Builder effectControlBuilder;

    public AdjustFeature(WesterosService2 hostControl) {
        super(hostControl);
        effectControlBuilder = host.getEffectControlBuilder();
    }

    @Override
    public void adjustBeautify(BeautifyEntity.BeautifyMode beautifyMode, float intensity) {
        Log.d("AdjustFeature", "adjustBeautify beautifyMode" + beautifyMode + "  intensity :" + intensity);
        // Both the host and the controller must exist. A null mode is ignored, so nothing is sent
        // and no state changes.
        if (!isReady() || beautifyMode == null) {
            return;
        }
        // Runs before the switch because every case writes into videoParams, which may not exist
        // yet.
        ensureBeautifyParams();

        EffectCommand.Builder command = EffectCommand.newBuilder();
        // Each mode sets its own command type and stores the intensity in one fixed videoParams
        // field. For example, BRIGHT_EYES at 0.4 sends kSetEyeBrighten with basic adjust intensity
        // 0.4 and records saturation = 0.4.
        switch (beautifyMode) {
            case SOFTEN:
                command.setCommandType(EffectCommandType.kSetSoften)
                        .setSoften(intensity);
                state.getFaceMagicConfig().videoParams.strength = intensity;
                break;

            case BRIGHT:
                command.setCommandType(EffectCommandType.kSetBright)
                        .setBright(intensity);
                state.getFaceMagicConfig().videoParams.contrast = intensity;
                break;

            case WHITE_TEETH:
                command.setCommandType(EffectCommandType.kSetTeethBrighten)
                        .setBasicAdjustIntensity(intensity);
                state.getFaceMagicConfig().videoParams.brightness = intensity;
                break;
            case BRIGHT_EYES:
                command.setCommandType(EffectCommandType.kSetEyeBrighten)
                        .setBasicAdjustIntensity(intensity);
                state.getFaceMagicConfig().videoParams.saturation = intensity;
                break;
            case REMOVE_NASOLABIAL_FOLDS:
                command.setCommandType(EffectCommandType.kSetWrinkleRemove)
                        .setBasicAdjustIntensity(intensity);
                state.getFaceMagicConfig().videoParams.sharpness = intensity;
                break;
            case REMOVE_POUCH:
                command.setCommandType(EffectCommandType.kSetEyeBagRemove)
                        .setBasicAdjustIntensity(intensity);
                state.getFaceMagicConfig().videoParams.warmth = intensity;
                break;
            default:
                break;
        }

        faceMagic.sendEffectCommand(command.build());
    }

    @Override
    public void adjustDeform(float intensity, int[] deformModes) {
        Log.d("AdjustFeature", "adjustDeform intensity" + intensity);
        // Returns without sending anything or touching state when there is no controller.
        if (null == faceMagic) {
            return;
        }
        // All modes share one intensity and go out in a single sendBatchEffectCommand call. For
        // modes {3, 5} at 0.6, two kSetDeformIntensity commands are sent, and curveMap gets 3→0.6
        // and 5→0.6. An empty array sends an empty batch and changes no state.
        BatchEffectCommand.Builder builder = BatchEffectCommand.newBuilder();
        ensureBeautifyParams();
        for (int deformMode : deformModes) {
            Log.d("AdjustFeature", "adjustDeform mode  " + deformMode);
            EffectCommand command = EffectCommand.newBuilder()
                    .setCommandType(EffectCommandType.kSetDeformIntensity)
                    .setDeformIndensity(intensity)
                    .setDeformMode(deformMode)
                    .build();
            builder.addCommands(command);
            // The map is keyed by deform mode, so a repeated mode overwrites its earlier entry.
            state.getFaceMagicConfig().videoParams.curveMap.put(deformMode, intensity);
        }

        faceMagic.sendBatchEffectCommand(builder.build());
    }

    @Override
    public void adjustLookupIntensity(float intensity) {
        Log.d("AdjustFeature", "adjustLookupIntensity intensity" + intensity);
        if (null == faceMagic) {
            return;
        }
        EffectCommand command = EffectCommand.newBuilder()
                .setCommandType(EffectCommandType.kSetlookupIntensity)
                .setLookupIntensity(intensity)
                .build();
        faceMagic.sendEffectCommand(command);
        // Lookup intensity is stored in audioParams.scaleX. When audioParams is first created
        // here, both fields are seeded with -1, so a first adjustLookupIntensity(0.7) leaves
        // scaleX at 0.7 and scaleY at -1.
        ensureLookupParams();
        state.getFaceMagicConfig().audioParams.scaleX = intensity;
    }

    @Override
    public void adjustMakeupIntensity(float intensity) {
        Log.d("AdjustFeature", "adjustMakeupIntensity intensity" + intensity);
        if (null == faceMagic) {
            return;
        }
        EffectCommand command = EffectCommand.newBuilder()
                .setCommandType(EffectCommandType.kSetMakeupIntensity)
                .setMakeupIntensity(intensity)
                .build();
        faceMagic.sendEffectCommand(command);
        ensureLookupParams();
        // Makeup intensity shares audioParams with the lookup value and is stored in scaleY.
        state.getFaceMagicConfig().audioParams.scaleY = intensity;
    }

    /**
     * Used only by adjustBeautify; the other adjust methods check the controller alone.
     */
    private boolean isReady() {
        return host != null && faceMagic != null;
    }

    /**
     * Lazily creates the EditorProject held by state; the state object itself must be non-null.
     */
    private void ensureSession() {
        if (state.getFaceMagicConfig() == null) {
            state.setFaceMagicConfig(new EditorProject());
        }
    }

    /**
     * Creates only the missing pieces and leaves existing values, including curve map entries,
     * untouched.
     */
    private void ensureBeautifyParams() {
        ensureSession();
        if (state.getFaceMagicConfig().videoParams == null) {
            state.getFaceMagicConfig().videoParams = new BeautyParams();
        }
        if (state.getFaceMagicConfig().videoParams.curveMap == null) {
            state.getFaceMagicConfig().videoParams.curveMap = new HashMap<>();
        }
    }

    /**
     * Only a newly created ScaleParams gets the -1 pair; an existing one keeps its values.
     */
    private void ensureLookupParams() {
        ensureSession();
        if (state.getFaceMagicConfig().audioParams == null) {
            state.getFaceMagicConfig().audioParams = new ScaleParams();
            state.getFaceMagicConfig().audioParams.scaleX = -1;
            state.getFaceMagicConfig().audioParams.scaleY = -1;
        }
    }
}
