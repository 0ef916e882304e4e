/*
 * Fills the profile header from the cached own feed item: avatar, VIP badge, a name sized to fit,
 * like and flower counts, avatar review state, the recent-posts strip and the account-bind entry.
 * Its listener, item key and position are filled in by MineHeaderPresenterInjector, and its views
 * by MineHeaderPresenter_ViewBinding. onBind wires the shared click handler and calls
 * updateHeader, which the adapter also calls directly on refresh. Because of that, updateHeader
 * rebinds its own click handlers on every call. updateSay runs before updateKwaiView because
 * updateKwaiView reads the posts-area visibility that updateSay may set to GONE.
 */
package com.valtalix.android.kinder.home.mine;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.BasePresenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.business.mine.MyCardEditActivity;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserActivity;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.bind.KwaiBindManager;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.SettingItemView;
import com.valtalix.android.kinder.widget.TextMeasureUtils;
import com.velbeno.plugin.login.KwaiLoginPlatform;

import java.util.ArrayList;
import java.util.List;

public class MineHeaderPresenter extends BasePresenter {

    @BindView(R.id.tv_mine_favor_new)
    TextView mTvFavorNew;

    @BindView(R.id.ll_mine_favor_new)
    View mLLFavorNew;

    @BindView(R.id.tv_mine_see_detail)
    TextView mTvAvatarDesc;

    @BindView(R.id.iv_mine_avatar)
    KwaiImageView mAvatarView;

    @BindView(R.id.v_mine_avatar_cover)
    View mAvatarCover;

    @BindView(R.id.tv_mine_name)
    TextView mTvName;

    @BindView(R.id.space_vip_view)
    View vipSpace;

    @BindView(R.id.lottie_vip_view)
    View mVipView;

    @BindView(R.id.iv_mine_edit)
    ImageView mEditIcon;

    @BindView(R.id.tv_say_title)
    TextView mSayTitle;

    @BindView(R.id.fl_say_images)
    LinearLayout mSayImages;

    @BindView(R.id.tv_say_content)
    TextView mSayTv;

    @BindView(R.id.line_say)
    View mSayLine;

    @BindView(R.id.ll_say_layout)
    View mSayLayout;

    @BindView(R.id.kwai_setting_feed)
    SettingItemView mKwaiBindView;

    /**
     * Read from the bind object's SQUARE_ITEM_LISTENER entry and may stay null, so every click
     * path checks it.
     */
    MineActionListener listener;

    /**
     * Injected by type; while it is null onBind sets neither clicks nor content.
     */
    MineItemKey settingItem;

    int adapterPosition;

    @Override
    protected void onBind() {

        if (settingItem != null) {
            mKwaiBindView.setTitle(R.string.setting_my_kwai);
            mKwaiBindView.setTitleIcon(R.drawable.profile_icon_list_kwai);
            mKwaiBindView.setDesc(R.string.setting_my_kwai_desc);
            // One handler forwards the tapped view itself, so the listener tells the bind entry,
            // posts area, hint text, name and avatar cover apart by view.
            View.OnClickListener clickListener = v -> {
                if (listener != null) {
                    listener.onViewClick(v);
                }
            };

            ClickUtils.bindClick(mKwaiBindView, clickListener);
            ClickUtils.bindClick(mSayLayout, clickListener);
            ClickUtils.bindClick(mTvAvatarDesc, clickListener);
            ClickUtils.bindClick(mTvName, clickListener);
            ClickUtils.bindClick(mAvatarCover, clickListener);

            updateHeader();
        }
    }

    /**
     * Re-reads the feed item from HomeCardStore on each call, so it shows the latest cached data.
     * With no item or no user info it changes nothing.
     */
    public void updateHeader() {
        FeedItem feedItem = HomeCardStore.getInstance().getMyFeedItem();
        if (feedItem != null && feedItem.userInfo != null) {
            AvatarLoader.setAvatarUrlOrDefault(feedItem.getCoverImage(), mAvatarView, KwaiApp.ME.gender);

            // The badge shows only when the user is VIP and the test response enables VIP, and
            // SVIP gets its own drawable.
            if (feedItem.userInfo.isVip() && RequestHelper.getAbTestResponse().vipOpen) {
                ViewUtils.showAll(mVipView, vipSpace);

                if (feedItem.userInfo.isSVip()) {
                    mVipView.setBackgroundResource(R.drawable.vip_icon_svip);
                } else {
                    mVipView.setBackgroundResource(R.drawable.vip_icon_vip);
                }
            } else {
                ViewUtils.hideAll(mVipView, vipSpace);
            }

            ViewUtils.setTextOrEmpty(mTvName, feedItem.userInfo.getName());
            //计算昵称字体大小
            int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(56);
            // Name width is the screen minus 56dp, minus another 68dp when the badge shows. At 3px
            // per dp on a 1080px screen that is 1080-168=912px, or 912-204=708px with the badge.
            // This condition repeats the badge test above, and the two must stay in sync.
            if (feedItem.userInfo.isVip() && RequestHelper.getAbTestResponse().vipOpen) {
                width = width - ScreenUtils.dpToPx(68);
            }
            // The width is in pixels, so the measured size is applied with the pixel unit.
            float size = TextMeasureUtils.measureTextSize(mTvName, width, mTvName.getText());
            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            // The flower count joins the like count only when the flower feature is on and the
            // count is positive; otherwise the like-only string is used.
            if (RequestHelper.getAbTestResponse().isOpenFlower() && feedItem.flowerCount > 0) {
                ViewUtils.setTextOrEmpty(mTvFavorNew, ResourceUtils.getFormattedString(R.string.mine_faver_count_profile_f, feedItem.favoredCount, feedItem.flowerCount));
            } else {
                ViewUtils.setTextOrEmpty(mTvFavorNew, ResourceUtils.getFormattedString(R.string.mine_faver_count_profile, feedItem.favoredCount));
            }
            // The hint text is hidden while the favor row shows, although the review branch below
            // still sets its text and color.
            ViewUtils.hide(mTvAvatarDesc);
            ViewUtils.show(mLLFavorNew);
            // The handler captures this call's feedItem and logs every tap. With zero likes it
            // stops there. Otherwise it opens the web page for type 1, or the native list for type
            // 2 when VIP is enabled; any other type only logs.
            ClickUtils.bindClick(mLLFavorNew, v -> {
                EventLogger.logEvent("LIKEME_PROFILE");

                if (feedItem.favoredCount == 0) {
                    return;
                } else {
                    if (RequestHelper.getAbTestResponse().mineLikeType == 1) {
                        //H5
                        WebViewActivity.start(getActivity(), UrlBuilder.buildUrl("/html/kinder/app/liked-info/index.html"));
                    } else if (RequestHelper.getAbTestResponse().mineLikeType == 2 && RequestHelper.getAbTestResponse().vipOpen) {
                        //native
                        LikeMeUserActivity.start2(getActivity());
                    }
                }
            });

            // 判断审核状态
            if (HomeCardStore.getInstance().isDenied()) {
                // Denied review shows the attention icon and a red failure text, and tapping edit
                // runs the closure check before offering upload.
                mEditIcon.setBackgroundResource(R.drawable.prefile_icon_avatar_attention);
                BitmapUtil.setImageWithTint(mEditIcon, R.drawable.prefile_icon_avatar_attention);

                mTvAvatarDesc.setText(R.string.mine_avatar_desc_faile);
                mTvAvatarDesc.setTextColor(getResources().getColor(R.color.maincolor_red));

                ClickUtils.bindClick(mEditIcon, v -> {
                    // The upload choice opens when the check returns false or the request fails,
                    // while a true result does nothing.
                    RequestHelper.checkClosure(new DataCallback() {
                        @Override
                        public void onDataSuccess(Object data) {
                            if (!(boolean) data) {
                                UploadStore.getInstance().showUploadChoice(getActivity(), 5);
                            }
                        }

                        @Override
                        public void onDataError(Throwable throwable) {
                            UploadStore.getInstance().showUploadChoice(getActivity(), 5);
                        }
                    });
                });
            } else {
                // When not denied, the edit icon and a grey hint show, and a tap goes straight to
                // the card editor.
                mEditIcon.setBackgroundResource(R.drawable.prefile_icon_avatar_edit);
                BitmapUtil.setImageWithTint(mEditIcon, R.drawable.prefile_icon_avatar_edit);
                mTvAvatarDesc.setText(R.string.mine_avatar_desc_nor);
                mTvAvatarDesc.setTextColor(getResources().getColor(R.color.greycolor_03));
                ClickUtils.bindClick(mEditIcon, v -> {
                    MyCardEditActivity.start(getActivity());
                });
            }

            updateSay(feedItem);
            updateKwaiView();
        }
    }

    /**
     * 绑定快手入口
     */
    private void updateKwaiView() {
        // The entry shows only when the login SDK is ready, sync is not yet done and no binding
        // exists. An existing binding hides the entry and starts sync. Every path that hides the
        // entry gives the posts area the bottom-row background.
        if (new KwaiLoginPlatform(getContext()).isSdkReady() && !SnsBindManager.isKuaishouBindSynced()) {
            if (SnsBindManager.hasKuaishouBind()) {
                LogManager.logDebug(TAG, "updateKwaiView a");
                //已绑定
                ViewUtils.hide(mKwaiBindView);
                mSayLayout.setBackgroundResource(R.drawable.bg_mine_item_down);
                // This runs on each header refresh while the synced check is still false, so sync
                // may be requested more than once.
                KwaiBindManager.getInstance().openSyncKwai();
            } else {
                LogManager.logDebug(TAG, "updateKwaiView b");
                ViewUtils.show(mKwaiBindView);
            }

        } else {
            LogManager.logDebug(TAG, "updateKwaiView c");
            ViewUtils.hide(mKwaiBindView);
            mSayLayout.setBackgroundResource(R.drawable.bg_mine_item_down);
        }
        // The divider shows if either the posts area or the bind entry is visible, and hides only
        // when both are GONE.
        if (mSayLayout.getVisibility() == View.GONE && mKwaiBindView.getVisibility() == View.GONE) {
            ViewUtils.hide(mSayLine);
        } else {
            ViewUtils.show(mSayLine);
        }
    }

    /**
     * 展示发布的waa
     *
     * @param feedItem
     */
    private void updateSay(FeedItem feedItem) {
        // The config switch hides the posts area and returns early, leaving sayPhotos untouched.
        if (RequestHelper.getCommonConfig().closeMoment) {
            ViewUtils.hide(mSayLayout);
            return;
        }
        // A positive count is appended in parentheses, e.g. title(4), and zero shows the bare
        // title.
        if (feedItem.momentCount > 0) {
            mSayTitle.setText(getString(R.string.moments_mine_title) + "(" + feedItem.momentCount + ")");
        } else {
            mSayTitle.setText(getString(R.string.moments_mine_title));
        }

        // Only pending publishes whose showFailure is true are counted, and any failure outranks
        // the images below.
        List<Moment> pendingMoments = MomentPublishManager.getInstance().getMoments();
        int failedSize = 0;
        if (pendingMoments != null && pendingMoments.size() > 0) {
            for (int i = 0; i < pendingMoments.size(); i++) {
                Moment moment = pendingMoments.get(i);
                if (moment.showFailure()) {
                    failedSize++;
                }
            }
        }

        // Posts whose itemType is not 3 contribute all their images, or else their video cover
        // when they have no images.
        List<Moment> moments = feedItem.momentInfos;
        List<PhotoInfo> imgInfos = new ArrayList<>(6);
        if (moments != null && moments.size() > 0) {
            for (int i = 0; i < moments.size(); i++) {
                Moment moment = moments.get(i);
                if (moment.itemType != 3) {
                    //如果是图片
                    if (moment.imageInfos != null && moment.imageInfos.size() > 0) {
                        imgInfos.addAll(moment.imageInfos);
                    } else if (moment.videoInfo != null && moment.videoInfo.getCoverImg() != null) {
                        imgInfos.add(moment.videoInfo.getCoverImg());
                    }
                }
            }
        }
        //只显示前3个
        if (imgInfos.size() > 3) {
            // The strip keeps the first three thumbnails in post order. Posts with 2 and 3 images
            // give both of the first post's images plus the first image of the second post.
            imgInfos = imgInfos.subList(0, 3);
        }
        // Priority is failures first, then images, then the empty text.
        if (failedSize > 0) {
            showSayStatus(false, failedSize);
        } else {
            if (imgInfos.size() > 0) {
                showSayImages(imgInfos);
            } else {
                showSayStatus(true, 0);
            }
        }
    }

    /**
     * The photo list last drawn into the strip. It is set to null in the text state so that the
     * next showSayImages always redraws.
     */
    private List<PhotoInfo> sayPhotos;

    private void showSayImages(List<PhotoInfo> imgInfos) {
        // Redraw is skipped when the same photos are already shown (same size, and all contained),
        // which avoids reloading them.
        if (sayPhotos == null || imgInfos == null || sayPhotos.size() != imgInfos.size() || !sayPhotos.containsAll(imgInfos)) {
            sayPhotos = imgInfos;
            ViewUtils.show(mSayImages);
            ViewUtils.hide(mSayTv);
            try {
                int j = 0;
                // Slots are filled from the right. With two photos, photo 1 goes to child 2 and
                // photo 0 to child 1. The strip must hold at least three KwaiImageView children;
                // otherwise the exception is only logged.
                for (int i = imgInfos.size() - 1; i >= 0; i--) {
                    KwaiImageView kwaiImageView = (KwaiImageView) mSayImages.getChildAt(2 - j);
                    ViewUtils.show(kwaiImageView);
                    String url = imgInfos.get(i).getUrl();
                    AvatarLoader.setSquareImageUrl(url, kwaiImageView, ScreenUtils.dpToPx(40));
                    j++;
                }
                // k is the rightmost empty slot: two photos give j=2 and k=0, hiding child 0, and
                // three photos give k=-1, hiding none.
                int k = 2 - j;
                for (int i = 0; i <= k; i++) {
                    KwaiImageView kwaiImageView = (KwaiImageView) mSayImages.getChildAt(i);
                    ViewUtils.hide(kwaiImageView);
                }
            } catch (Exception e) {
                LogManager.logException(TAG, "showSayImage " + e, e);
            }
        }
    }

    /**
     * With allPass it shows the empty message without an icon; otherwise it shows the failed count
     * with an attention icon on the right.
     */
    private void showSayStatus(boolean allPass, int failedSize) {
        sayPhotos = null;
        ViewUtils.show(mSayTv);
        ViewUtils.hide(mSayImages);
        if (allPass) {
            mSayTv.setText(R.string.moments_mine_empty);
            mSayTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mSayTv.setText(ResourceUtils.getFormattedString(R.string.moments_mine_failed, failedSize));
            mSayTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.prefile_icon_saysay_attention, 0);
        }
    }
}
