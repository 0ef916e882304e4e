/*
 * List cell for a downloadable or inlay MV: binding shows the cover, the title, the download or
 * loading state from MVManager, and a new or hot badge. A tap that needs a download first checks
 * the network and asks for confirmation when not on Wi-Fi, then hands the entity to MVManager and
 * the operator. A spinner runs while a download is in progress and is stopped on release.
 */
package com.valtalix.android.kinder.camera.mv;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.LabelSharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.util.AnimatorUtils;
import com.valtalix.android.kinder.camera.util.NetworkUtils2;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.dialog.ConfirmDialog;
import com.valtalix.android.kinder.utils.resource.ResourceManager;

import java.io.File;
import java.util.List;

public class MVViewHolder extends BaseViewHolder<MVEntity> {
    private static final String TAG = "MVViewHolder";
    private static final String KEY_TAG_NEW = "new";
    private static final String KEY_TAG_HOT = "hot";

    public static final boolean USE_ASSETS_RESOURCE = false;

    /**
     * Entity from the latest bind; the holder is reused across rows, so this changes on each bind.
     */
    private MVEntity mBindMVEntity;
    private ObjectAnimator mRotation;
    private Context mContext;
    /**
     * Guards showLoading and hideLoading so repeated binds neither restart the spinner nor toggle
     * views twice.
     */
    private boolean isLoading;
    private boolean mIsEdit;
    private ConfirmDialog mConfirmDialog;

    @BindView(R.id.item_root)
    View mRoot;

    @BindView(R.id.iv_mv_cover)
    SimpleDraweeView mMvCoverIV;

    @BindView(R.id.tv_mv_title)
    TextView mMvTitleTV;

    @BindView(R.id.iv_mv_label)
    ImageView mMvLabelIV;

    @BindView(R.id.iv_mv_loading_view)
    ImageView mMvLoadingIV;

    @BindView(R.id.iv_mv_download)
    View mDownloadView;

    @BindView(R.id.iv_mv_empty)
    View mEmptyView;

    public MVViewHolder(final Activity mContext, final ViewGroup parent, int layoutId, boolean isEdit) {
        super(mContext, parent, layoutId);
        this.mContext = mContext;
        mIsEdit = isEdit;
    }

    @Override
    public void onBindViewHolder(MVEntity mvEntity, int position) {
        this.mBindMVEntity = mvEntity;

        String iconName = mBindMVEntity.getIcon();
        if (iconName.startsWith("asset:///mv/")) {
            iconName = iconName.replace("asset:///mv/", "");
        }
        mMvCoverIV.setImageURI(Uri.fromFile(new File(ResourceManager.getResourceDir2(ResourceManager.Category.FILTER) + iconName)));


        mMvTitleTV.setText(mBindMVEntity.getName());
        ViewUtils.hide(mEmptyView);

        // Inlay or fully downloaded: no indicator; downloading: spinner; otherwise the download
        // icon.
        if (mBindMVEntity.isInlay() || MVManager.getInstance(mIsEdit).mvResourceAllDownloaded(mBindMVEntity)) {
            hideLoading();
            ViewUtils.hide(mDownloadView);
        } else if (MVManager.getInstance(mIsEdit).mvResourceIsInDownload(mBindMVEntity)) {
            showLoading();
        } else {
            hideLoading();
            ViewUtils.show(mDownloadView);
        }

        // Highlighted only when the entity is both selected and used.
        mRoot.setSelected(mBindMVEntity.isSelected() && mBindMVEntity.isUsed());

        List<String> tag = mvEntity.getTag();
        if (mvEntity.getTag() != null) {
            // The new badge shows only until the MV has once been chosen, since
            // MVManager.loadMVEffect records the selection by id.
            if (tag.contains(KEY_TAG_NEW) && !LabelSharedPreferencesDataRepos.getInstance(mBindActivity).getMVSelect(mvEntity.getId())) {
                ViewUtils.show(mMvLabelIV);
                mMvLabelIV.setBackgroundResource(R.drawable.sticker_tag_new);
            } else {
                ViewUtils.hide(mMvLabelIV);
            }

            // The hot badge is used only when the new badge was not shown, judged by whether the
            // label view is gone.
            if (ViewUtils.isGoneView(mMvLabelIV)) {
                if (tag.contains(KEY_TAG_HOT)) {
                    mMvLabelIV.setBackgroundResource(R.drawable.sticker_tag_hot);
                    ViewUtils.show(mMvLabelIV);
                } else {
                    ViewUtils.hide(mMvLabelIV);
                }
            }
        } else {
            ViewUtils.hide(mMvLabelIV);
        }
    }

    private void setCoverImageAlpha(boolean isDownload) {
        if (isDownload) {
            ViewUtils.setViewAlpha(mMvCoverIV, 1f);
        } else {
            ViewUtils.setViewAlpha(mMvCoverIV, 0.5f);
        }
    }

    @Override
    public void onItemClick(final MVEntity mvEntity, boolean isClickSelected) {
        if (!isClickSelected) {
            // Network checks apply only when MVManager reports missing parts; inlay or already
            // downloaded MVs load at once.
            if (MVManager.getInstance(mIsEdit).needDownload(mvEntity)) {
                if (!NetworkUtils2.isNetworkAvailable(mBindActivity)) {
                    ToastHelper.showToastById(R.string.net_disable);
                    return;
                }

                if (!NetworkUtils2.isWifiConnected(mBindActivity)) {
                    // The dialog is built once per holder and reused; its confirm listener is
                    // replaced on every tap so it loads the MV tapped last.
                    if (mConfirmDialog == null) {
                        mConfirmDialog = new ConfirmDialog(mBindActivity, R.style.defaultDialogStyle);
                        mConfirmDialog.setContent(mBindActivity.getResources().getString(R.string.download_mv_when_4G_hint));
                        mConfirmDialog.setCancelListener(() -> { });
                    }
                    mConfirmDialog.setConfirmListener(() -> loadMVEffect(mvEntity));
                    mConfirmDialog.show();
                    return;
                }
            }
            loadMVEffect(mvEntity);
        }
    }

    private void loadMVEffect(final MVEntity mvEntity) {
        // Nothing happens unless the entity is already marked selected when the click arrives.
        if (mvEntity.isSelected()) {
            MVManager.getInstance(mIsEdit).loadMVEffect(mBindActivity, mvEntity);
            Log.d("wilmaliu", " loadMVEffect mIsEdit: " + mIsEdit);
            OperatorManager.getInstance().getOperator(mBindActivity).applyMv(mvEntity);
        }
    }

    private void showLoading() {
        if (!isLoading) {
            isLoading = true;
            ViewUtils.show(mMvLoadingIV);
            ViewUtils.hide(mDownloadView);

            // The spin animator is created once and restarted on later shows.
            if (mRotation == null) {
                mRotation = AnimatorUtils.createSpinAnimator(mMvLoadingIV);
            }

            mRotation.start();
        }
    }

    private void hideLoading() {
        if (isLoading) {
            isLoading = false;
            ViewUtils.hide(mMvLoadingIV);
            // hideLoading also hides the download icon; the bind path shows it again afterwards
            // where needed.
            ViewUtils.hide(mDownloadView);

            if (mRotation != null && mRotation.isRunning()) {
                mRotation.end();
            }
        }
    }

    @Override
    public void release() {
        // Stops the spinner and dismisses any open download confirmation when the holder is
        // released.
        hideLoading();
        if (mConfirmDialog != null) mConfirmDialog.dismiss();
    }
}
