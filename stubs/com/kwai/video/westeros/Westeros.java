// Stand-in for the Westeros effects engine (not in the first commit; engines are not rebuilt): holds its camera engine, plugins and settings.
package com.kwai.video.westeros;

import android.content.Context;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.face.FaceDetectorContext;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.video.westeros.models.FeatureType;
import com.kwai.video.westeros.v2.faceless.FacelessPlugin;
import com.kwai.video.westeros.v2.ycnn.YcnnPlugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class Westeros {

    /** Told when the scene gets too dark or bright again. */
    public interface OnLowLightDetectionListener {
        void onLowLightChanged(boolean isLowLight);
    }

    private final Daenerys daenerys;
    private final ResourceManager resourceManager = new ResourceManager();
    private final UIInteractionHandler uiInteractionHandler = new UIInteractionHandler();
    private final List<Object> plugins = new ArrayList<>();
    private final Map<FeatureType, Boolean> features = new EnumMap<>(FeatureType.class);
    private boolean ignoreSensorUpdate;
    private boolean applyImageModeForImage;
    private int lowlightThreshold;
    private OnLowLightDetectionListener lowLightDetectionListener;
    private FaceDetectorContext faceDetectorContext;

    public Westeros(Context context, DaenerysConfig config) {
        this.daenerys = new Daenerys(context, config);
    }

    public Westeros(Context context, DaenerysConfig config, EglBase.Context eglContext) {
        // The EGL context argument is dropped in this stub.
        this(context, config);
    }

    public Daenerys getDaenerys() {
        return daenerys;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public UIInteractionHandler getUiInteractionHandler() {
        return uiInteractionHandler;
    }

    public synchronized void applyPlugin(FacelessPlugin plugin) {
        plugins.add(plugin);
    }

    public synchronized void applyPlugin(YcnnPlugin plugin) {
        plugins.add(plugin);
    }

    public synchronized void setFaceDetectorContext(FaceDetectorContext context) {
        faceDetectorContext = context;
    }

    public synchronized void setFeatureEnabled(FeatureType type, boolean enabled) {
        features.put(type, enabled);
    }

    public synchronized void ignoreSensorUpdate(boolean ignore) {
        ignoreSensorUpdate = ignore;
    }

    public synchronized void setShouldApplyImageModeForImage(boolean apply) {
        applyImageModeForImage = apply;
    }

    public synchronized void updateLowlightThreshold(int threshold) {
        lowlightThreshold = threshold;
    }

    public synchronized void setOnLowLightDetectionListener(OnLowLightDetectionListener listener) {
        // The listener is stored but never called here, so no low-light change is reported
        // whatever the threshold.
        lowLightDetectionListener = listener;
    }

    public synchronized void dispose() {
        // Clears the plugin list only. The plugins' own release methods are not called, and the
        // Daenerys instance is left as it is.
        plugins.clear();
    }
}
