/*
 * Manages MVs on the edit page, backed by ImportMvModule. Lookup intensity is applied through the
 * manager and saved by MV ID; makeup intensity is neither applied nor saved here. loadEffect, when
 * isValid holds, passes the effect and the entity's show-all-in-edit flag to the manager. It then
 * applies each non-null sticker the entity carries and dispatches the change with a null config.
 */
package com.valtalix.android.kinder.camera.mv;

import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.module.mv.ImportMvModule;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;

/**
 * 编辑页MV管理类
 */
public class EditMVManager extends MVManager<EditManager> {

    EditMVManager() {
        mBaseMvModule = new ImportMvModule();
    }

    @Override
    protected void saveLookupIntensity(String mvId, float lookup) {
        mBaseMvModule.saveLookupIntensityById(mvId, lookup);
    }

    @Override
    protected void saveMakeupIntensity(String mvId, float makeup) {
    }

    @Override
    public void adjustLookupIntensity(MVEntity mvEntity, float lookupIntensity) {
        if (mManager != null) {
            mManager.adjustLookupIntensity(mvEntity, lookupIntensity);
        }
        if (mMVEntity != null) {
            mBaseMvModule.saveLookupIntensityById(mMVEntity.getId(), lookupIntensity);
        }
    }

    @Override
    public void adjustMakeupIntensity(MVEntity mvEntity, float makeupIntensity) {
    }

    @Override
    protected String generateEffectIndexPath(String effectPath) {
        return effectPath + "/params.txt";
    }

    @Override
    public void loadEffect(MVEntity mvEntity, String effectPath, String effectJson) {
        if (isValid()) {
            if (mManager != null) {
                mManager.loadEffect(mvEntity, effectPath, effectJson, mvEntity.isShowAllEffectInEdit());
            }

            if (!CollectionUtils.isEmpty(mvEntity.getStickerListEntity())) {
                for (StickerEntity stickerEntity : mvEntity.getStickerListEntity()) {
                    if (stickerEntity != null) {
                        BaseStickerManager.getManager(true).applySticker(mContext, stickerEntity, false);
                    }
                }
            }

            // Listeners receive a null MvConfig from this path.
            dispatchMVChangeEvent(mvEntity, null);
        }
    }
}
