/*
 * Coordinates stickers on a camera preview. A requested sticker first sits in a pending slot,
 * shown as loading while its package downloads, and moves to an active slot once the subclass
 * applies it. Stickers form two exclusive pairs, body with KD and date with text, and filling one
 * slot of a pair clears its partner. Callers run attachView first, which builds the render service
 * and replays pending stickers, then showSticker or removeSticker; download results arrive as
 * EventBus events on the main thread, and release tears everything down. Subclasses supply the
 * apply, remove and list-change hooks, and getManager hands out one shared instance of each
 * subclass.
 */
package com.valtalix.android.kinder.camera.sticker.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadManager;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadTask;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditStickerEntity;
import com.valtalix.android.kinder.camera.manager.lifecycle.sticker.IStickerRenderService;
import com.valtalix.android.kinder.camera.manager.lifecycle.sticker.StickerRenderService;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseStickerManager {
    protected Context context;

    //预览View相关
    protected int displayTypes;
    //设置预览View宽高
    protected int[] containerSize;
    /**
     * Cached together with containerSize so attachView can push the layout into a render service
     * built later.
     */
    protected int topMargin;
    /**
     * Starts at 0 and is reset to 0 by release; MagicStickerManager writes 0 or 1 from device
     * orientation.
     */
    protected int orientation = 0;

    /**
     * Both managers are created when the class loads and shared for the whole process, so every
     * caller of getManager with the same flag gets the same state until release clears it.
     */
    private static BaseStickerManager magicManager = new MagicStickerManager();
    private static BaseStickerManager lottieFrameManager = new LottieFrameStickerManager();

    protected IStickerRenderService renderService;

    /**
     * Active slots hold the sticker currently applied for each type; body and KD exclude each
     * other, as do date and text.
     */
    protected StickerEntity bodyEntity;
    protected StickerEntity kdEntity;
    protected StickerEntity dateEntity;
    protected StickerEntity textEntity;

    /**
     * Pending slots hold stickers requested but not yet applied, usually waiting for a download;
     * onMVDownloadEvent and attachView read them.
     */
    protected StickerEntity pendingBodyEntity;
    protected StickerEntity pendingKdEntity;
    protected StickerEntity pendingDateEntity;
    protected StickerEntity pendingTextEntity;

    /**
     * Replaced by a fresh instance on each attachView and cleared by release.
     */
    protected StickerListeners listeners;

    BaseStickerManager() {
    }

    public static final BaseStickerManager getManager(boolean isLottieManager) {
        return isLottieManager ? lottieFrameManager : magicManager;
    }

    /**
     * Registers for download events only once even when called again, and releases any previous
     * render service before building a new one. The cached display type, orientation and size are
     * pushed in before pending stickers are replayed so they render with the right layout.
     * Listeners added to an earlier StickerListeners are dropped because a new instance replaces
     * it.
     */
    public void attachView(Context activityContext, RelativeLayout parentView) {
        context = activityContext;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        listeners = new StickerListeners();
        if (renderService != null) {
            renderService.release();
        }
        renderService = new StickerRenderService();
        renderService.attachViewParent(parentView);

        renderService.setDisplayTypes(displayTypes);
        renderService.setDisplayOrientation(orientation);

        if (containerSize != null) {
            renderService.resize(containerSize[0], containerSize[1], topMargin);
        }

        // Replays pending stickers in text, date, KD, body order through applySticker, so a
        // sticker already downloaded is applied at once and one still missing starts its download
        // again.
        if (pendingTextEntity != null) {
            showSticker(activityContext, pendingTextEntity);
        }

        if (pendingDateEntity != null) {
            showSticker(activityContext, pendingDateEntity);
        }

        if (pendingKdEntity != null) {
            showSticker(activityContext, pendingKdEntity);
        }

        if (pendingBodyEntity != null) {
            showSticker(activityContext, pendingBodyEntity);
        }
    }

    /**
     * Resets every field to its starting value, including the cached layout, so the shared
     * instance starts fresh on the next attachView; unregistering from EventBus stops download
     * events reaching it afterwards.
     */
    public void release() {
        if (renderService != null) {
            renderService.release();
            renderService = null;
        }

        pendingTextEntity = null;
        pendingDateEntity = null;
        pendingBodyEntity = null;
        pendingKdEntity = null;

        textEntity = null;
        dateEntity = null;
        bodyEntity = null;
        kdEntity = null;

        context = null;

        if (listeners != null) {
            listeners.clearListeners();
            listeners = null;
        }

        displayTypes = 0;
        containerSize = null;
        topMargin = 0;
        orientation = 0;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMVDownloadEvent(MultiDownloadEvent event) {
        // On failure a toast is shown and the loading state ends for each pending sticker whose
        // material id equals the failed download id; those stickers stay in their pending slots.
        if (event.isFailure()) {
            ToastHelper.showToastById(R.string.download_error);
            String failedTaskId = event.mDownloadId;
            if (!TextUtils.isEmpty(failedTaskId)) {
                for (StickerEntity pending : new StickerEntity[]{pendingBodyEntity, pendingKdEntity, pendingDateEntity, pendingTextEntity}) {
                    if (pending != null && failedTaskId.equals(pending.getMaterialId())) {
                        dispatchLoadingState(false, pending);
                    }
                }
            }
        } else if (event.isSuccess()) {
            String downloadTaskId = event.mDownloadId;
            if (!TextUtils.isEmpty(downloadTaskId)) {
                StickerEntity readyToUseSticker = null;
                // Checks run body, KD, date, text, so if two pending stickers share the downloaded
                // id the later check wins; for example a pending KD and body with the same id
                // resolves to the date or text check only if those also match, otherwise to KD.
                if (pendingBodyEntity != null && pendingBodyEntity.getMaterialId().equals(downloadTaskId)) {
                    readyToUseSticker = pendingBodyEntity;
                }

                if (pendingKdEntity != null && pendingKdEntity.getMaterialId().equals(downloadTaskId)) {
                    readyToUseSticker = pendingKdEntity;
                }

                if (pendingDateEntity != null && pendingDateEntity.getMaterialId().equals(downloadTaskId)) {
                    readyToUseSticker = pendingDateEntity;
                }

                if (pendingTextEntity != null && pendingTextEntity.getMaterialId().equals(downloadTaskId)) {
                    readyToUseSticker = pendingTextEntity;
                }

                if (readyToUseSticker != null) {
                    // Uses the context saved by attachView. If applying fails the sticker stays
                    // pending, so a later attachView replays it.
                    boolean applyResult = onApplySticker(context, readyToUseSticker);
                    if (applyResult) {
                        setActiveEntity(readyToUseSticker);
                        onStickerListChanged(getActiveList(), false);
                        dispatchShownState(true, readyToUseSticker);
                    }
                }
            }
        }
    }

    /**
     * 展示贴纸
     */
    public void showSticker(Context context, StickerEntity stickerEntity) {
        applySticker(context, stickerEntity, false);
    }

    /**
     * Marks the sticker pending before checking its files so the download event handler can find
     * it. If all files are already present the sticker is applied synchronously; otherwise
     * applying is deferred to onMVDownloadEvent. A null sticker is ignored.
     */
    public void applySticker(Context context, StickerEntity stickerEntity, boolean stillNeedRecord) {
        if (stickerEntity != null) {

            //1.加载 Loading View
            dispatchLoadingState(true, stickerEntity);
            //添加到待加入特效队列
            setPendingEntity(stickerEntity);

            //2.检查是否已经下载
            MultiDownloadTask downloadTask = buildDownloadTask(stickerEntity);
            // Checks the same task that startDownload submits, built by buildDownloadTask, so both
            // agree on which files count.
            boolean isAllDownloaded = MultiDownloadManager.getInstance().isAllDownloaded(downloadTask);
            if (isAllDownloaded) {
                boolean applyResult = onApplySticker(context, stickerEntity);
                if (applyResult) {
                    setActiveEntity(stickerEntity);
                    onStickerListChanged(getActiveList(), false);
                    dispatchShownState(true, stickerEntity);
                }
            } else {
                //3.下载贴纸
                startDownload(stickerEntity);
            }
        }
    }

    /**
     * A successful removal empties both active slots of its pair through clearSlots, so the
     * partner check that follows sees null and is skipped.
     */
    public void removeAll(Context context) {
        if (kdEntity != null) {
            removeSticker(context, kdEntity);
        }
        if (bodyEntity != null) {
            removeSticker(context, bodyEntity);
        }
        if (textEntity != null) {
            removeSticker(context, textEntity);
        }
        if (dateEntity != null) {
            removeSticker(context, dateEntity);
        }
    }

    /**
     * Ends the loading indicator first so a sticker removed while still downloading stops showing
     * progress.
     */
    public void removeSticker(Context context, StickerEntity stickerEntity) {
        dispatchLoadingState(false, stickerEntity);
        clearSticker(context, stickerEntity, true);
    }

    /**
     * Drops the sticker from its pending slot only when it is that exact instance, so a different
     * sticker waiting for the same type keeps waiting. Active slots, the list hook and the shown
     * state change only when the subclass reports that removal succeeded.
     */
    public void clearSticker(Context context, StickerEntity stickerEntity, boolean clearActiveList) {
        if (stickerEntity.isBodyType()) {
            if (stickerEntity == pendingBodyEntity) {
                pendingBodyEntity = null;
            }
        }

        if (stickerEntity.isKDType()) {
            if (stickerEntity == pendingKdEntity) {
                pendingKdEntity = null;
            }
        }

        if (stickerEntity.isTextType()) {
            if (stickerEntity == pendingTextEntity) {
                pendingTextEntity = null;
            }
        }

        if (stickerEntity.isDateType()) {
            if (stickerEntity == pendingDateEntity) {
                pendingDateEntity = null;
            }
        }

        boolean result = onRemoveSticker(context, stickerEntity);

        if (result) {
            clearSlots(stickerEntity);
            onStickerListChanged(getActiveList(), false);
            dispatchShownState(false, stickerEntity);
        }
    }

    /**
     * Cached so attachView can apply it to a render service built later.
     */
    public void setDisplayTypes(int displayTypes) {
        if (renderService != null) {
            renderService.setDisplayTypes(displayTypes);
        }
        this.displayTypes = displayTypes;
    }

    /**
     * containerSize must hold width at index 0 and height at index 1; the array is kept by
     * reference and reused on the next attachView.
     */
    public void resize(int[] containerSize, int topMargin) {
        this.containerSize = containerSize;
        this.topMargin = topMargin;
        if (renderService != null) {
            renderService.resize(containerSize[0], containerSize[1], topMargin);
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (renderService != null) {
            renderService.setDisplayOrientation(this.orientation);
        }
    }

    /**
     * Returns {0, 0} when no render service is attached.
     */
    public int[] getRenderSize() {
        int renderWidth = 0;
        int renderHeight = 0;
        if (renderService != null) {
            renderWidth = renderService.getRenderWidth();
            renderHeight = renderService.getRenderHeight();
        }
        return new int[]{renderWidth, renderHeight};
    }

    /**
     * This and the other draw methods do nothing before attachView or after release.
     */
    public void draw(Canvas canvas) {
        if (renderService != null) {
            renderService.drawToCanvas(canvas);
        }
    }

    public void drawWithTime(Canvas canvas, long startPts, long currPts) {
        if (renderService != null) {
            renderService.drawToCanvas(canvas, startPts, currPts);
        }
    }

    public void drawFrame(long startPts, long currPts) {
        if (renderService != null) {
            renderService.draw(startPts, currPts);
        }
    }

    /**
     * Guarded by listeners, which attachView sets alongside renderService and release clears
     * alongside it.
     */
    public void resetSticker() {
        if (listeners != null) {
            renderService.resetSticker();
        }
    }

    /**
     * Collects active and pending stickers pair by pair (body, KD, date, text), so the result
     * includes stickers still downloading, and packs them with the cached size, margin and
     * orientation.
     */
    public EditStickerEntity buildEditEntity() {
        List<StickerEntity> editList = new ArrayList<>();

        if (bodyEntity != null) {
            editList.add(bodyEntity);
        }

        if (pendingBodyEntity != null) {
            editList.add(pendingBodyEntity);
        }

        if (kdEntity != null) {
            editList.add(kdEntity);
        }

        if (pendingKdEntity != null) {
            editList.add(pendingKdEntity);
        }

        if (dateEntity != null) {
            editList.add(dateEntity);
        }

        if (pendingDateEntity != null) {
            editList.add(pendingDateEntity);
        }

        if (textEntity != null) {
            editList.add(textEntity);
        }

        if (pendingTextEntity != null) {
            editList.add(pendingTextEntity);
        }

        return EditStickerEntity.newBuilder()
                .setStickerContainerSize(containerSize)
                .setStickerTopMargin(topMargin)
                .setStickerInfos(editList)
                .setStickerOrientation(orientation)
                .build();
    }

    /**
     * Does nothing when no listeners exist, that is before attachView or after release.
     */
    public void dispatchLoadingState(boolean isLoading, StickerEntity stickerEntity) {
        if (listeners != null) {
            listeners.notifyLoadingState(isLoading, stickerEntity);
        }
    }

    public void dispatchShownState(boolean isShown, StickerEntity stickerEntity) {
        if (listeners != null) {
            listeners.notifyShownState(isShown, stickerEntity);
        }
    }

    /**
     * Returns true when the sticker was taken off the renderer; false leaves the active slots
     * unchanged.
     */
    protected abstract boolean onRemoveSticker(Context context, StickerEntity stickerEntity);

    /**
     * Returns true when the sticker was applied; only then does it move from pending to active.
     */
    protected abstract boolean onApplySticker(Context context, StickerEntity stickerEntity);

    /**
     * Called with the active list in text, date, body, KD order after each successful apply or
     * remove; every call in this class passes false for isRelease.
     */
    protected abstract void onStickerListChanged(List<StickerEntity> nowRunList, boolean isRelease);

    /**
     * Returns null for a null sticker or one whose package is not yet downloaded; the type value
     * matches the one used to build download tasks.
     */
    public String getLocalPath(StickerEntity stickerEntity) {
        String localPath = null;
        if (stickerEntity != null && M2UDownloadManager.getInstance().isDownloaded(stickerEntity.getMaterialId(), 2)) {
            localPath = M2UDownloadManager.getInstance().getLocalDownloadPath(stickerEntity.getMaterialId(), 2);
        }
        return localPath;
    }

    /** Whether any sticker is showing now. */
    public boolean isStickerApplied() {
        // Counts only active slots, so a sticker still downloading reads as not applied.
        return !getMaterialIds().isEmpty();
    }

    /**
     * Keeps only stickers that fit the given type: the showing sticker of its partner type (body
     * for KD, KD for body, date for text, text for date) is taken off.
     */
    public void switchStickerType(Context context, StickerType type) {
        // Any type other than KD, BODY or TEXT falls to the last branch and picks textEntity;
        // pending stickers are left untouched.
        StickerEntity partner = type == StickerType.KD ? bodyEntity : type == StickerType.BODY ? kdEntity
                : type == StickerType.TEXT ? dateEntity : textEntity;
        if (partner != null) {
            removeSticker(context, partner);
        }
    }

    /*********************************** 相机渲染特效管理 start  ************************************/

    public List<String> getMaterialIds() {
        // Order is body, KD, date, text, and only active slots are read.
        List<String> list = new ArrayList<>();
        if (bodyEntity != null) {
            list.add(bodyEntity.getMaterialId());
        }

        if (kdEntity != null) {
            list.add(kdEntity.getMaterialId());
        }

        if (dateEntity != null) {
            list.add(dateEntity.getMaterialId());
        }

        if (textEntity != null) {
            list.add(textEntity.getMaterialId());
        }
        return list;
    }

    /**
     * A newer request replaces an older pending one in the same pair; for example a pending body
     * sticker is dropped when a KD sticker is requested.
     */
    private void setPendingEntity(StickerEntity materialEntity) {
        if (materialEntity.isKDType()) {
            pendingKdEntity = materialEntity;
            pendingBodyEntity = null;
        }

        if (materialEntity.isBodyType()) {
            pendingBodyEntity = materialEntity;
            pendingKdEntity = null;
        }

        if (materialEntity.isDateType()) {
            pendingDateEntity = materialEntity;
            pendingTextEntity = null;
        }

        if (materialEntity.isTextType()) {
            pendingTextEntity = materialEntity;
            pendingDateEntity = null;
        }
    }

    /**
     * Also clears both pending slots of the pair, so once one member is applied nothing of that
     * pair remains pending.
     */
    private void setActiveEntity(StickerEntity materialEntity) {
        if (materialEntity.isKDType()) {
            kdEntity = materialEntity;
            bodyEntity = null;

            pendingKdEntity = null;
            pendingBodyEntity = null;
        }

        if (materialEntity.isBodyType()) {
            bodyEntity = materialEntity;
            kdEntity = null;

            pendingKdEntity = null;
            pendingBodyEntity = null;
        }

        if (materialEntity.isDateType()) {
            dateEntity = materialEntity;
            textEntity = null;

            pendingDateEntity = null;
            pendingTextEntity = null;
        }

        if (materialEntity.isTextType()) {
            textEntity = materialEntity;
            dateEntity = null;

            pendingDateEntity = null;
            pendingTextEntity = null;
        }
    }

    /**
     * Removing either member of a pair empties both active slots of that pair, while pending slots
     * are cleared only when they hold this exact instance.
     */
    private void clearSlots(StickerEntity materialEntity) {
        if (materialEntity.isKDType()) {
            kdEntity = null;
            bodyEntity = null;

            if (pendingKdEntity == materialEntity) pendingKdEntity = null;
            if (pendingBodyEntity == materialEntity) pendingBodyEntity = null;
        }

        if (materialEntity.isBodyType()) {
            bodyEntity = null;
            kdEntity = null;

            if (pendingKdEntity == materialEntity) pendingKdEntity = null;
            if (pendingBodyEntity == materialEntity) pendingBodyEntity = null;
        }

        if (materialEntity.isDateType()) {
            dateEntity = null;
            textEntity = null;

            if (pendingDateEntity == materialEntity) pendingDateEntity = null;
            if (pendingTextEntity == materialEntity) pendingTextEntity = null;
        }

        if (materialEntity.isTextType()) {
            textEntity = null;
            dateEntity = null;

            if (pendingDateEntity == materialEntity) pendingDateEntity = null;
            if (pendingTextEntity == materialEntity) pendingTextEntity = null;
        }
    }

    /**
     * Order text, date, body, KD differs from getMaterialIds; this list is what the
     * onStickerListChanged hook receives.
     */
    private List<StickerEntity> getActiveList() {
        List<StickerEntity> list = new ArrayList<>();
        if (textEntity != null) {
            list.add(textEntity);
        }

        if (dateEntity != null) {
            list.add(dateEntity);
        }

        if (bodyEntity != null) {
            list.add(bodyEntity);
        }

        if (kdEntity != null) {
            list.add(kdEntity);
        }
        return list;
    }

    private void startDownload(StickerEntity stickerEntity) {
        MultiDownloadTask multiDownloadTask = buildDownloadTask(stickerEntity);
        MultiDownloadManager.getInstance().startMultiDownload(multiDownloadTask, true);
    }

    /**
     * The task is created with the material id, which is the value onMVDownloadEvent compares the
     * event's download id against.
     */
    private MultiDownloadTask buildDownloadTask(StickerEntity stickerEntity) {
        MultiDownloadTask multiDownloadTask = MultiDownloadTask.newBuilder()
                .addDownloadTask(stickerEntity.getMaterialId(), 2, stickerEntity.getZip(), true)
                .create(stickerEntity.getMaterialId(), 2);

        return multiDownloadTask;
    }

    /*********************************** 相机渲染特效 管理 end  ************************************/

    protected boolean isRenderReady() {
        return renderService != null;
    }
}
