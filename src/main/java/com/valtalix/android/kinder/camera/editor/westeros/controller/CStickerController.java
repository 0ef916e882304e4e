/*
 * Loads and unloads sticker effects on a StickerFeature in response to controller events.
 * onHandleEvent creates or releases the feature, sends load and unload events to loadStickerEffect
 * or unloadStickerEffect, and on one event reloads the operator's current sticker when its
 * resolved index file has changed. A load resolves the sticker's downloaded folder and a params
 * index file chosen by the current resolution ratio. It passes both to
 * StickerFeature.loadMagicEffect and records the sticker and index path, so later changes can be
 * detected. An unload passes empty paths to the same call, and results are posted to the main
 * thread paired with the sticker.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.valtalix.android.kinder.camera.util.MainThreadUtils;
import com.valtalix.android.kinder.camera.editor.operator.EditorOperator;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.feature.StickerFeature;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.contorller.event.EventCallback;
import com.valtalix.android.kinder.contorller.controller.ControllerGroup;
import com.velbeno.utility.Log;

import java.io.File;

/**
 * 挂件控制器
 * 负责挂件的加载与卸载
 */

public class CStickerController extends ControllerGroup {

    /**
     * Last sticker given to loadBodySticker. Non-null means at least one load was requested, which
     * gates the reload check in onHandleEvent; cancelBodySticker does not clear it.
     */
    private StickerEntity mFaceMagicSticker;
    /**
     * Index file path used for the last load. It is compared with a freshly resolved path to tell
     * whether the resolution ratio now selects another file.
     */
    private String mIndexFile;

    private Activity mActivity;
    /**
     * Created on event 65537 or lazily in loadBodySticker, and released and nulled on event 65538
     * and in onDestroy.
     */
    private StickerFeature mStickerFeature;

    public CStickerController(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onFistFrameRenderSuccess() {
        super.onFistFrameRenderSuccess();
    }

    @Override
    public int getEventFlag() {
        return super.getEventFlag() | 0x10000 | 0x200000 | 0x80000;
    }


    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        switch (event.eventId) {
            case 65537://创建挂件功能
                // args[0] must be a WesterosService2, or the cast throws ClassCastException.
                mStickerFeature = new StickerFeature((WesterosService2) event.args[0]);
                break;
            case 65538://释放挂件功能
                if (mStickerFeature != null) {
                    mStickerFeature.release();
                    mStickerFeature = null;
                }
                break;
            case 524291: {
                EditorOperator operator = OperatorManager.getInstance().getOperator(mActivity);
                // Reloads only when a load happened before and the newly resolved index path is
                // non-empty and differs from mIndexFile. For example, if the ratio changes from 0
                // to 1 and params_3x4.txt exists, F/params_1x1.txt becomes F/params_3x4.txt. The
                // reload passes no callback.
                if (operator != null && operator.getCurrentSticker() != null) {
                    StickerEntity entity = operator.getCurrentSticker();
                    //配置文件发生变化时重新加载挂件
                    if (entity != null && mFaceMagicSticker != null
                            && !TextUtils.isEmpty(getFaceMagicIndexFile(entity))
                            && !getFaceMagicIndexFile(entity).equals(mIndexFile)) {
                        loadBodySticker(entity, null);
                    }
                }
                break;
            }
            // Load and unload each arrive in two forms: this pair forwards the event's callback,
            // while the pair below passes null so no result is reported.
            case 2097156:
                loadStickerEffect((StickerEntity) event.args[0], event.callback);
                break;
            case 2097157:
                unloadStickerEffect((StickerEntity) event.args[0], event.callback);
                break;
            case 2097182:
                loadStickerEffect((StickerEntity) event.args[0], null);
                break;
            case 2097183:
                unloadStickerEffect((StickerEntity) event.args[0], null);
                break;
            default:
                break;
        }
        // Local handling never consumes the event; the return value always comes from the group's
        // handling.
        return super.onHandleEvent(event);
    }

    /**
     * A null sticker yields an empty string, which getFaceMagicIndexFile treats as having no path.
     * Otherwise the download manager is asked for the local folder for the material id and the
     * constant 2.
     */
    protected String getStickerLocalPath(StickerEntity sticker) {
        if (sticker == null) {
            return "";
        }
        return M2UDownloadManager.getInstance().getLocalDownloadPath(sticker.getMaterialId(), 2);
    }

    /**
     * 加载贴纸
     */
    private void loadStickerEffect(StickerEntity stickerEntity, EventCallback callback) {
        // Both branches end in loadBodySticker; the non-body branch only adds a log line first.
        if (stickerEntity.isBodyType()) {
            loadBodySticker(stickerEntity, callback);
        } else {
            loadKDSticker(stickerEntity, callback);
        }
    }

    /**
     * 卸载贴纸
     */
    private void unloadStickerEffect(StickerEntity stickerEntity, EventCallback<StickerSelection> callback) {
        // Only body-type stickers are unloaded. For any other type nothing happens and the
        // callback is never invoked.
        if (stickerEntity.isBodyType()) {
            cancelBodySticker(stickerEntity, callback);
        }
    }

    /**
     * 加载魔法挂件
     */
    private void loadBodySticker(StickerEntity stickerInfo, EventCallback<StickerSelection> callback) {
        Log.i("OperatorImpl", "loadBodySticker   " + (stickerInfo != null ? stickerInfo.getName() : ""));
        // With no feature yet, it asks getRetEvent(65540) for a service and builds a feature from
        // it. If that result is not a WesterosService2, the load is abandoned and the callback is
        // never called.
        if (mStickerFeature == null) {
            Log.w("Cstickercontroller", "mIWesterosService is null");
            Object pair = getRetEvent(65540);
            if (pair instanceof WesterosService2) {
                mStickerFeature = new StickerFeature((WesterosService2) pair);
            }
            if (mStickerFeature == null) {
                Log.w("Cstickercontroller", "mIWesterosService also is null");
                return;
            }
        }
        String stickerFolder = getStickerLocalPath(stickerInfo);
        String indexFilePath = getFaceMagicIndexFile(stickerInfo);
        // The result arrives through the lambda; it is posted to the main thread and handed to the
        // callback together with the sticker.
        mStickerFeature.loadMagicEffect(stickerFolder, indexFilePath, result
                -> MainThreadUtils.postToMain(() -> {
                    if (callback != null) {
                        callback.accept(new StickerSelection(stickerInfo, result));
                    }
                }));
        // Recorded as soon as the request is issued, not when it completes, so the reload check
        // compares against the requested path whatever the outcome.
        mFaceMagicSticker = stickerInfo;
        mIndexFile = indexFilePath;
    }

    private void loadKDSticker(StickerEntity stickerEntity, EventCallback<StickerSelection> callback) {
        Log.i("OperatorImpl", "loadKDSticker   " + (stickerEntity != null ? stickerEntity.getName() : ""));
        loadBodySticker(stickerEntity, callback);
    }

    /**
     * 获取当前分辨率脸部魔法挂件的配置文件
     *
     * @param stickerInfo stickerInfo
     * @return 配置文件路径
     */
    private String getFaceMagicIndexFile(StickerEntity stickerInfo) {
        String stickerLocalPath = getStickerLocalPath(stickerInfo);
        if (TextUtils.isEmpty(stickerLocalPath)) {
            return "";
        } else {
            int ratio = ResolutionRatioService.getInstance().getCurResolutionRatio();
            String ratioSuffix = generateEffectSuffixByResolutionRatio(ratio);
            return generateIndexFilePath(stickerLocalPath, ratioSuffix);
        }
    }

    /**
     * Maps 0 to "1x1" and 1 to "3x4". Every other value gives an empty suffix, which makes
     * generateIndexFilePath keep the default file.
     */
    private String generateEffectSuffixByResolutionRatio(int ratio) {
        String ratioSuffix = "";
        switch (ratio) {
            case 0:
                ratioSuffix = "1x1";
                break;
            case 1:
                ratioSuffix = "3x4";
                break;
            default:
                break;
        }
        return ratioSuffix;
    }

    /**
     * 根据动态表情资源路径groupPath生成配置信息
     *
     * @param groupPath   动态表情资源路径
     * @param ratioSuffix 比例后缀 例如：1x1 3x4
     * @return 返回完整的配置文件路径
     */
    private String generateIndexFilePath(String groupPath, String ratioSuffix) {
        String indexFilePath = groupPath + "/params.txt";//face相关默认配置文件
        String indexFileName;
        if (!TextUtils.isEmpty(ratioSuffix)) {
            indexFileName = "params_" + ratioSuffix + ".txt";//按当前尺寸获取文件路径
            // The ratio-specific file is checked on disk, so a sticker without it falls back to
            // params.txt; the existence of params.txt itself is not checked.
            File file = new File(groupPath, indexFileName);
            if (file.exists()) {
                indexFilePath = groupPath + "/" + indexFileName;
            }
        }
        return indexFilePath;
    }

    /**
     * 取消挂件加载
     */
    private void cancelBodySticker(StickerEntity stickerInfo, EventCallback<StickerSelection> callback) {
        if (mStickerFeature != null) {
            // Empty folder and index paths cancel the current effect. mFaceMagicSticker and
            // mIndexFile keep their earlier values.
            mStickerFeature.loadMagicEffect("", "", result
                    -> MainThreadUtils.postToMain(() -> {
                        if (callback != null) {
                            callback.accept(new StickerSelection(stickerInfo, result));
                        }
                    }));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the feature after the group's own teardown and drops the Activity reference.
        super.onDestroy();
        if (mStickerFeature != null) {
            mStickerFeature.release();
            mStickerFeature = null;
        }
        mActivity = null;
    }
}
