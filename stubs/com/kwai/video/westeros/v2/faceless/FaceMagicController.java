// Stand-in for the Westeros effect controller (not in the first commit; the engine is not rebuilt): keeps the effect state set on it; no effect is rendered or reported.
package com.kwai.video.westeros.v2.faceless;

import com.kwai.video.westeros.models.BatchEffectCommand;
import com.kwai.video.westeros.models.EffectCommand;
import com.kwai.video.westeros.models.EffectControl;
import com.kwai.video.westeros.models.EffectDescription;
import com.kwai.video.westeros.models.EffectHint;
import com.kwai.video.westeros.models.EffectResource;
import com.kwai.video.westeros.models.EffectSlot;
import com.kwai.video.westeros.models.EffectType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class FaceMagicController {

    public interface FaceMagicListener {
        void onEffectDescriptionUpdated(EffectDescription effectDescription, EffectSlot effectSlot);

        void onEffectHintUpdated(EffectHint effectHint);

        void onEffectPlayCompleted(EffectSlot effectSlot, int count);

        void onLoadGroupEffect(EffectDescription effectDescription, EffectSlot effectSlot, String groupName);
    }

    public interface FaceMagicLoadEffectFailedListener {
        void onLoadEffectFailed(String loadPath, int code);
    }

    /**
     * The listener is only stored; no load failure is ever reported in this stub.
     */
    private static volatile FaceMagicLoadEffectFailedListener loadEffectFailedListener;

    private final Map<EffectSlot, EffectResource> effects = new EnumMap<>(EffectSlot.class);
    private final Map<EffectType, Boolean> enabledEffects = new EnumMap<>(EffectType.class);
    private final List<EffectCommand> commands = new ArrayList<>();
    private EffectControl effectControl = EffectControl.getDefaultInstance();
    private FaceMagicListener listener;
    private boolean useFramePts;
    private int initialFrameWidth;
    private int initialFrameHeight;

    public static void setFaceMagicLoadEffectFailedListener(FaceMagicLoadEffectFailedListener failedListener) {
        loadEffectFailedListener = failedListener;
    }

    public synchronized void setFaceMagicListener(FaceMagicListener faceMagicListener) {
        // The listener is kept, but none of its callbacks is made here.
        listener = faceMagicListener;
    }

    public synchronized void setEffectAtSlot(EffectResource resource, EffectSlot slot) {
        effects.put(slot, resource);
    }

    public synchronized void disableEffectAtSlot(EffectSlot slot) {
        effects.remove(slot);
    }

    public synchronized void setEffectEnable(EffectType type, boolean enable) {
        enabledEffects.put(type, enable);
    }

    public synchronized void updateEffectControl(EffectControl control) {
        effectControl = control;
    }

    public synchronized void sendEffectCommand(EffectCommand command) {
        // Commands pile up in the list and are never applied or cleared.
        commands.add(command);
    }

    public synchronized void sendBatchEffectCommand(BatchEffectCommand batch) {
        commands.addAll(batch.getCommandsList());
    }

    public synchronized void updateEffectUsingFramePts(boolean usePts) {
        useFramePts = usePts;
    }

    public synchronized void setInitialVideoFrameSize(int width, int height) {
        initialFrameWidth = width;
        initialFrameHeight = height;
    }
}
