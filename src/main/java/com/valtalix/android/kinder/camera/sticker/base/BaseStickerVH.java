/*
 * Draws one sticker cell and turns taps into operator calls. bindData chooses between the empty
 * placeholder for an entity without an icon and a Fresco-loaded icon. For a loaded icon it also
 * sets the red dot, download badge, loading spinner and selected background from the operator's
 * download state. handleItemClick ignores the placeholder and taps made while loading and marks a
 * new label as shown. toggleSelection then applies or cancels the sticker according to the
 * entity's flag, which the adapter has already flipped.
 */
package com.valtalix.android.kinder.camera.sticker.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.label.StickerLabelHelper;
import com.valtalix.android.kinder.camera.util.AnimatorUtils;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

public abstract class BaseStickerVH extends BaseViewHolder {
    @BindView(R.id.item_root)
    ViewGroup mRoot;
    @BindView(R.id.sdv_item_sticker_icon)
    SimpleDraweeView mIconSDW;
    @BindView(R.id.sdv_item_none_icon)
    View mIconNone;
    @BindView(R.id.iv_item_sticker_red_dot)
    ImageView mRedDotIV;
    @BindView(R.id.iv_item_sticker_music)
    ImageView mMusicIV;
    @BindView(R.id.iv_item_sticker_download)
    ImageView mDownloadIV;
    @BindView(R.id.iv_item_sticker_loading)
    ImageView mLoadingIV;

    private StickerEntity mItemEntity;
    private boolean mSelectable;
    /**
     * True while the spinner is shown. It is reset on every bind and by hideLoading, so a rebind
     * after loading ends allows taps again.
     */
    private boolean mDownloading;
    /**
     * Created on first use and reused for every later bind of this holder.
     */
    private ObjectAnimator mLoadingAnimator;

    public BaseStickerVH(Activity activity, ViewGroup parent, int layout, boolean canCancelSelect) {
        super(activity, parent, layout);
        mSelectable = canCancelSelect;
    }

    public void log(String msg) {
    }

    @Override
    public void onBindViewHolder(Object data, int position) {
        StickerEntity itemEntity = (StickerEntity) data;
        bindData(itemEntity, position);
    }

    @Override
    public void onItemClick(Object data) {
        handleItemClick((StickerEntity) data);
    }

    public void bindData(StickerEntity itemEntity, int position) {
        mItemEntity = itemEntity;

        // Reset before the branch because the empty-icon branch calls neither showLoading nor
        // hideLoading.
        mDownloading = false;

        //设置空  sticker#icon == null
        if (TextUtils.isEmpty(itemEntity.getIcon())) {
            // The placeholder hides the badge, dot and icon but leaves the loading spinner and
            // selected background as they were.
            ViewUtils.hide(mDownloadIV);
            ViewUtils.hide(mRedDotIV);
            ViewUtils.hide(mIconSDW);

            ViewUtils.show(mIconNone);
        } else {
            ViewUtils.show(mIconSDW);
            ViewUtils.hide(mIconNone);

            // Every bind registers the icon view again under this resource key.
            ResolutionRatioService.getInstance().registerChangeItem(new ResolutionRatioService.BackgroundDrawableResolutionRatioChangeItem("bg_list_item_image", mIconSDW));

            // Passing the old controller lets Fresco reuse it when the holder is recycled;
            // animated icons auto-play only above KitKat (API 19).
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(mIconSDW.getController())
                    .setAutoPlayAnimations(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                    .setUri(itemEntity.getIcon())
                    .build();
            mIconSDW.setController(draweeController);

            updateRedDot(itemEntity);
            updateDownloadState(itemEntity);
        }
    }

    private void setSelectedState(boolean selected) {
        mRoot.setSelected(selected);
    }

    private void updateRedDot(StickerEntity itemEntity) {
        // The dot shows only for an entity flagged new whose label was not yet marked shown;
        // handleItemClick marks it, so the next bind hides the dot.
        if (StickerLabelHelper.isNewLabelShown(itemEntity.getMaterialId())) {
            ViewUtils.hide(mRedDotIV);
        } else {
            if (itemEntity.containerNew()) {
                ViewUtils.show(mRedDotIV);
            } else {
                ViewUtils.hide(mRedDotIV);
            }
        }
    }

    private void updateDownloadState(StickerEntity itemEntity) {
        // A sticker still downloading shows the spinner and never looks selected. Otherwise the
        // selected look follows the entity, unless the sticker is not downloaded yet, in which
        // case the download badge appears and the selected look is forced off.
        if (OperatorManager.getInstance().getOperator(mBindActivity).isStickerInDownloading(itemEntity)) {
            showLoading();
            setSelectedState(false);
        } else {
            hideLoading();
            setSelectedState(itemEntity.isSelected());

            if (OperatorManager.getInstance().getOperator(mBindActivity).isStickerDownloaded(itemEntity)) {
                ViewUtils.hide(mDownloadIV);
            } else {
                ViewUtils.show(mDownloadIV);
                setSelectedState(false);
            }
        }
    }

    public void handleItemClick(StickerEntity itemEntity) {
        // The base click runs before any of the early returns below.
        super.onItemClick(itemEntity);
        log("onItemClick");
        if (TextUtils.isEmpty(itemEntity.getIcon())) {
            return;
        }

        // This reflects the download state at the last bind or loading change, not a fresh
        // operator query.
        if (mDownloading) {
            ToastHelper.showToast("正在下载中...");
            return;
        }
        if (itemEntity.containerNew()) {
            StickerLabelHelper.markNewLabelShown(itemEntity.getMaterialId());
        }

        toggleSelection(itemEntity);
    }

    /**
     * Runs after the adapter has flipped the entity's selection (a tap, or clearing it): a
     * selected entity is applied and a deselected one is removed from the operator.
     */
    public void toggleSelection(StickerEntity itemEntity) {
        if (itemEntity.isSelected()) {
            log("onItemClick: true");
            // The second argument passed to applySticker is always false here.
            OperatorManager.getInstance().getOperator(mBindActivity).applySticker(itemEntity, false);
        } else {
            log("onItemClick: false");
            OperatorManager.getInstance().getOperator(mBindActivity).cancelSticker(itemEntity);
        }
    }

    public void showLoading() {
        mDownloading = true;

        ViewUtils.show(mLoadingIV);
        ViewUtils.hide(mDownloadIV);

        if (null == mLoadingAnimator) {
            mLoadingAnimator = AnimatorUtils.createSpinAnimator(mLoadingIV);
        }
        // The animator is started again on every bind that finds the sticker downloading.
        mLoadingAnimator.start();
    }

    public void hideLoading() {
        mDownloading = false;

        ViewUtils.hide(mLoadingIV);
        ViewUtils.hide(mDownloadIV);

        // end() moves the animator to its final value before stopping it.
        if (null != mLoadingAnimator && mLoadingAnimator.isRunning()) {
            mLoadingAnimator.end();
        }
    }
}
