/*
 * Keeps a single process-wide current MV template and fans change events out to registered
 * listeners. initMVTempConfig installs the empty template as current, updateMVTemplateEntity swaps
 * in a new one, and updateMVTemplateDataConfig edits one ID inside the current config in place.
 * Listeners live in two plain lists with no locking, so callers must keep add, remove and notify
 * on one thread.
 */
package com.valtalix.android.kinder.camera.manager.mv;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MVService implements IMVService {
    private static final String TAG = "MVService";

    private static final String NAME_DIR_EMPTY = "mvempty";
    private static IMVService sMVTemplateService;
    private MVConfig mMVConfig;
    private MVConfig mEmptyTemplateConfig;

    private List<OnTemplateConfigDataUpdateListener> mOnTemplateConfigDataUpdateListeners = new ArrayList<>();
    private List<OnTemplateConfigChangeListener> mOnTemplateConfigChangeListeners = new ArrayList<>();

    private MVService(Context context) {
    }

    /**
     * Double-checked lazy creation, locking on IMVService.class. Only the first call's context
     * reaches the constructor; later calls return the same instance whatever their argument.
     */
    public static IMVService getInstance(Context context) {
        if (sMVTemplateService == null) {
            synchronized (IMVService.class) {
                if (sMVTemplateService == null) {
                    sMVTemplateService = new MVService(context);
                }
            }
        }
        return sMVTemplateService;
    }

    /**
     * Sets both the remembered empty template and the current config to the same object. It then
     * notifies with a null old config, so listeners must accept null as the previous value.
     */
    public void initMVTempConfig(MVConfig emptyTemplateConfig) {
        mEmptyTemplateConfig = emptyTemplateConfig;
        // 默认MV空模板
        mMVConfig = emptyTemplateConfig;
        notifyTemplateConfigChange(null, emptyTemplateConfig);
    }

    public MVConfig getMVConfig() {
        return mMVConfig;
    }

    /**
     * Listeners are notified before the field changes, so getMVConfig called inside a callback
     * still returns the old config. If any listener throws, the exception is caught and printed
     * and the new config is not stored.
     */
    public void updateMVTemplateEntity(MVConfig mvConfig) {
        try {
            notifyTemplateConfigChange(mMVConfig, mvConfig);
            this.mMVConfig = mvConfig;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateMVTemplateDataConfig(UpdateDataType type, String id) {
        updateMVTemplateDataConfig(type, id, false);
    }

    /**
     * Writes the ID into the matching section of the current config: FrameList goes to the text
     * section and Lottie to the detection section. KD matches no case, so it changes nothing but
     * still notifies when urgent. Without urgentChange the edit is silent:
     * updateMVTemplateDataConfig(Music, "m1") sets the music ID and no listener hears of it. While
     * no config is set, the call does nothing at all.
     */
    public void updateMVTemplateDataConfig(UpdateDataType type, String id, boolean urgentChange) {
        if (mMVConfig != null) {
            switch (type) {
                case Music:
                    mMVConfig.getMusicConfig().setMusicID(id);
                    break;

                case FaceMagic:
                    mMVConfig.getFaceMagicEffectConfig().setFaceMagicID(id);
                    break;

                case FrameList:
                    mMVConfig.getTextEffectConfig().setTextID(id);
                    break;

                case Lottie:
                    mMVConfig.getDetectionEffectConfig().setDetectionID(id);
                    break;

                default:
                    break;
            }
            if (urgentChange) {
                notifyTemplateDataChange(type, mMVConfig);
            }
        }
    }

    /**
     * Only empties both listener lists; the current and empty configs stay, and the singleton is
     * not reset.
     */
    public void dispose() {
        mOnTemplateConfigChangeListeners.clear();
        mOnTemplateConfigDataUpdateListeners.clear();
    }

    public void addOnTemplateConfigChangeListener(OnTemplateConfigChangeListener onTemplateConfigChangeListener) {
        if (onTemplateConfigChangeListener != null) {
            mOnTemplateConfigChangeListeners.add(onTemplateConfigChangeListener);
        }
    }

    public void removeOnTemplateConfigChangeListener(OnTemplateConfigChangeListener onTemplateConfigChangeListener) {
        mOnTemplateConfigChangeListeners.remove(onTemplateConfigChangeListener);
    }

    public void addOnTemplateConfigDataUpdateListener(OnTemplateConfigDataUpdateListener listener) {
        if (listener != null) {
            mOnTemplateConfigDataUpdateListeners.add(listener);
        }
    }

    public void removeOnTemplateConfigDataUpdateListener(OnTemplateConfigDataUpdateListener listener) {
        mOnTemplateConfigDataUpdateListeners.remove(listener);
    }

    private void notifyTemplateConfigChange(MVConfig oldConfig, MVConfig newConfig) {
        // Iterates the live list, so a listener that adds or removes listeners during its callback
        // causes a ConcurrentModificationException.
        for (OnTemplateConfigChangeListener listener : mOnTemplateConfigChangeListeners) {
            listener.onMVTemplateConfigChange(oldConfig, newConfig);
        }
    }

    private void notifyTemplateDataChange(UpdateDataType type, MVConfig mvConfig) {
        for (OnTemplateConfigDataUpdateListener listener : mOnTemplateConfigDataUpdateListeners) {
            listener.onTemplateConfigDataUpdate(type, mvConfig);
        }
    }
}
