// Stand-in for the camera's FaceMagic effect filter (renderers are not rebuilt): keeps the settings, passes frames through unchanged.
package com.valtalix.android.kinder.camera.manager.lifecycle.preview;

import android.content.Context;
import android.util.SparseArray;

import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderUnit;
import com.kwai.video.editorsdk2.ExternalFilterDataFormatConfig;
import com.kwai.video.editorsdk2.ExternalFilterFrameInfo;
import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.ExternalFilterResult;
import com.valtalix.android.kinder.camera.model.TransitionInfoEntity;

import java.util.EnumMap;
import java.util.Map;

/**
 * The preview's and export's filter: keeps each clip's beauty and picture settings and the
 * transitions for the effect renderer. The FaceMagic renderer is not part of this build, so frames
 * pass through as the editor drew them.
 */
public class M2UExternalFilterListener implements ExternalFilterRequestListenerV2 {

    private final Context context;
    /**
     * Maps a clip index to the two-element array {level, alpha} passed to adjustBeautify. A later
     * call for the same index replaces the array.
     */
    private final SparseArray<float[]> beautify = new SparseArray<>();
    /**
     * Maps a key to an EnumMap of adjust type to level. The EnumMap is created on the first
     * adjustParams call for that key and updated in place afterwards.
     */
    private final SparseArray<Map<FMVideoEffectRenderUnit.AdjustType, Float>> params = new SparseArray<>();
    /**
     * Transitions by index. Key -1 holds the one given to createRenderSourceAndApplyTransition;
     * other keys come from setTransitionTypeInfo.
     */
    private final SparseArray<TransitionInfoEntity> transitions = new SparseArray<>();
    private boolean landscape;
    private int screenWidth;
    /**
     * volatile, so a change made on one thread is seen by reads on another without locking.
     */
    private volatile boolean inExport;

    public M2UExternalFilterListener(Context context) {
        this.context = context;
    }

    /** Sets up the renderer for the preview's orientation. */
    public void createRenderResource(boolean landscape) {
        // Only records the orientation flag.
        this.landscape = landscape;
    }

    public void createRenderSourceAndApplyTransition(boolean landscape, int screenWidth, TransitionInfoEntity entity) {
        createRenderResource(landscape);
        // The screen width is stored only on this path, not by createRenderResource.
        this.screenWidth = screenWidth;
        // A null entity leaves any transition already stored under key -1 in place.
        if (entity != null) {
            transitions.put(-1, entity);
        }
    }

    /** Beauty level and softening of the clip at faceId. */
    public void adjustBeautify(int faceId, float level, float alpha) {
        // Level is stored first and alpha second. For example, adjustBeautify(2, 0.6f, 0.3f) maps
        // index 2 to {0.6, 0.3}.
        beautify.put(faceId, new float[]{level, alpha});
    }

    public void adjustParams(int type, FMVideoEffectRenderUnit.AdjustType adjustType, float level) {
        // SparseArray.get returns null for an unknown key, which leads to creating that key's map.
        Map<FMVideoEffectRenderUnit.AdjustType, Float> clipParams = params.get(type);
        if (clipParams == null) {
            // An EnumMap keeps its entries in the enum's declaration order and accepts only
            // AdjustType keys.
            clipParams = new EnumMap<>(FMVideoEffectRenderUnit.AdjustType.class);
            params.put(type, clipParams);
        }
        clipParams.put(adjustType, level);
    }

    public void setTransitionTypeInfo(int transitionIndex, TransitionInfoEntity info) {
        transitions.put(transitionIndex, info);
    }

    public boolean isInExport() {
        return inExport;
    }

    public void setInExport(boolean inExport) {
        this.inExport = inExport;
    }

    /** Frees the renderer's resources on the GL thread that calls it. */
    public void releaseRenderResourceSync() {
        // Empties all three per-index tables. The orientation, screen width and export flag keep
        // their values.
        beautify.clear();
        params.clear();
        transitions.clear();
    }

    @Override
    public void init(ExternalFilterInitParams params) {
    }

    @Override
    public ExternalFilterDataFormatConfig willFilterOriginalFrame(ExternalFilterFrameInfo info) {
        return null;
    }

    @Override
    public ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request) {
        return null;
    }

    @Override
    public ExternalFilterDataFormatConfig willFilterProcessedFrame(ExternalFilterFrameInfo info) {
        return null;
    }

    @Override
    public ExternalFilterResult filterProcessedFrame(ExternalFilterRequest request) {
        return null;
    }

    @Override
    public void releaseFilter(ExternalFilterReleaseParams params) {
        // The editor's release callback drops the same stored settings as an explicit release.
        releaseRenderResourceSync();
    }
}
