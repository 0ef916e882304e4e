/*
 * Drives MV effects for the home shooting screen: it builds the effect index path from the stored
 * effect mode and the current resolution ratio, loads the effect through mManager, then applies
 * the entity's stickers and announces the change on mHandler. A resolution-ratio listener,
 * registered in bindService, reloads the current entity so that the path follows the new ratio.
 * Live intensity tweaks go to mManager, and saved intensities go to HomeMvModule.
 */
package com.valtalix.android.kinder.camera.mv;

import android.content.Context;

import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.IWesterosService;
import com.valtalix.android.kinder.camera.manager.select.SelectManager;
import com.valtalix.android.kinder.camera.module.mv.HomeMvModule;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;

public class ShootMVManager extends MVManager<IWesterosService> {

    /**
     * Reloads mMVEntity whenever the preview resolution ratio changes, because
     * generateEffectIndexPath picks its file by ratio; with no entity set it does nothing. The
     * ratio passed in is ignored, since the path reads the current ratio from
     * ResolutionRatioService.
     */
    private ResolutionRatioService.OnResolutionRatioChangeListener mOnResolutionRatioChangeListener = (previewResolutionRatio) -> {
        //分辨率改变
        if (mMVEntity != null) {
            loadMVEffect(mContext, mMVEntity);
        }
    };

    ShootMVManager() {
        // HomeMvModule is the store that saveLookupIntensity and saveMakeupIntensity write into,
        // keyed by the given id.
        mBaseMvModule = new HomeMvModule();
    }

    @Override
    public void bindService(Context context, IWesterosService service) {
        super.bindService(context, service);
        //分辨率改变监听
        ResolutionRatioService.getInstance().registerChangeListener(mOnResolutionRatioChangeListener);
    }

    @Override
    protected void saveLookupIntensity(String key, float lookupIntensity) {
        mBaseMvModule.saveLookupIntensityById(key, lookupIntensity);
    }

    @Override
    protected void saveMakeupIntensity(String key, float makeupIntensity) {
        mBaseMvModule.saveMakeupIntensityById(key, makeupIntensity);
    }

    //==============================================================================================
    //
    //                                      子类完成
    //
    //==============================================================================================

    @Override
    protected String generateEffectIndexPath(String effectDirPath) {
        // The effect mode is reread from shared preferences on every call, so a changed setting
        // applies at the next load with no cache to clear.
        int loadEffectMode = Targaryen.getService(mContext, IDataService.class).sharedPreferences(mContext).getEffectMode();
        int curResolutionRatio = ResolutionRatioService.getInstance().getCurResolutionRatio();
        // Both suffixes are folded into one index file name under effectDirPath, so mode and ratio
        // together pick which index file in that directory is used.
        return generateIndexFilePath(effectDirPath, generateEffectSuffixByLoadEffectMode(loadEffectMode), generateEffectSuffixByResolutionRatio(curResolutionRatio));
    }

    @Override
    public void adjustMakeupIntensity(MVEntity entity, float value) {
        // entity is not read; the value goes straight to the loaded config and is dropped when
        // isValid() returns false.
        if (isValid()) {
            mManager.adjustConfigMakeupIntensity(value);
        }
    }

    @Override
    public void loadEffect(MVEntity entity, String configPath, String effectPath) {
        // The callback's argument o is ignored; only the entity captured here matters afterwards.
        mManager.loadMVEffect(entity, configPath, effectPath, (o) -> {
            // A null entity still loads the effect but posts nothing, so there are no stickers and
            // no change event.
            if (entity != null) {
                // Posting to mHandler moves sticker application and the change event onto that
                // handler's thread, whichever thread invoked the callback.
                mHandler.post(() -> {
                    //贴纸
                    MVEntity stickerAndMusicEntity = SelectManager.getInstance().getStickerAndMusicByEntity(entity);
                    // Stickers come from the SelectManager lookup for this entity; an empty list
                    // skips straight to the change event.
                    if (!CollectionUtils.isEmpty(stickerAndMusicEntity.getStickerListEntity())) {
                        for (StickerEntity stickerEntity : stickerAndMusicEntity.getStickerListEntity()) {
                            // Null entries are skipped, so one gap in the list doesn't stop the
                            // remaining stickers.
                            if (stickerEntity != null) {
                                BaseStickerManager.getManager(false).applySticker(mContext, stickerEntity, false);
                            }
                        }
                    }
                    // Sent after the sticker loop, so listeners hear of the change once every
                    // sticker has been handed to the sticker manager; it is also sent when there
                    // are none.
                    dispatchMVChangeEvent(entity, null);
                });
            }
        });
    }

    @Override
    public void adjustLookupIntensity(MVEntity entity, float value) {
        if (isValid()) {
            // Same guard as the makeup path: entity is unused and nothing happens unless isValid()
            // holds.
            mManager.adjustConfigLookupIntensity(value);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Cleared after the base teardown, dropping this manager's reference to the effect
        // manager.
        mManager = null;
    }
}
