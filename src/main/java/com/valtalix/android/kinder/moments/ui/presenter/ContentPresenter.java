/*
 * Fills one moment row in a moments list from the bound fields (moment, position, showTime,
 * callback, extras) and wires its buttons to the private helpers. onBind first picks the footer
 * state and card shape, then fills the author header, content, location, time, like state and
 * failed state, and finally sets the click listeners. A like click goes through doLike, which
 * updates the icon with updateLikeIcon before calling MomentStore. The more menu leads to delete,
 * unbind or complaint flows that report back through DataCallback. failedView visibility is shared
 * state: showDeleteDialog reads it to skip confirmation, and a resend hides it.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.logger.Logger;
import com.smile.gifmaker.mvps.base.Presenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.NetworkUtils3;
import com.valtalix.android.kinder.camera.util.ResourceStrings;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.MomentLike;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.ui.LikeSelectView;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.DialogBuilder;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.cover.MenuDialog;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ContentPresenter extends Presenter {

    Moment moment;
    int position;
    boolean showTime;
    MomentCallback callback;
    /**
     * Read only for its "isLast" entry, which marks the last row of the list; a null map makes
     * every row count as not last.
     */
    Map<String, Object> extras;
    @BindView(R.id.view_avatar_cover)
    View avatarCover;
    @BindView(R.id.vip_m_label)
    View vipIcon;
    @BindView(R.id.tv_m_time)
    TextView timeTv;
    @BindView(R.id.fl_m_like)
    View likeLayout;
    @BindView(R.id.tv_m_failed)
    View failedView;
    @BindView(R.id.iv_m_like)
    ImageView likeBtn;
    @BindView(R.id.iv_m_cmt)
    View cmtBtn;
    @BindView(R.id.iv_m_more)
    View moreBtn;
    @BindView(R.id.tv_m_name)
    TextView nameTv;
    /**
     * Optional in the layout; onBind adjusts spacing and card background only when this view
     * exists.
     */
    @BindView(R.id.view_m_top_space)
    @Nullable View topSpace;
    @BindView(R.id.tv_no_more)
    TextView noMoreView;
    @BindView(R.id.rl_m_root)
    @Nullable View rootView;
    @BindView(R.id.iv_m_unlike)
    ImageView unlikeBtn;
    @BindView(R.id.view_top_line)
    @Nullable View lineDivider;
    @BindView(R.id.tv_m_content)
    TextView contentTv;
    @BindView(R.id.tv_m_location)
    TextView locationTv;
    @BindView(R.id.view_loading_more)
    View loadingView;
    @BindView(R.id.iv_m_avatar)
    com.valtalix.android.kinder.image.KwaiImageView avatarView;

    @Override
    protected void onBind() {
        // isLast drives both the footer choice and whether the card closes its bottom edge below.
        boolean isLast = extras == null ? false : (boolean) extras.get("isLast");
        // Footer priority on the last row is "no more" first, then the loading spinner. In detail
        // mode, other rows keep noMoreView visible with empty text, which leaves its space;
        // otherwise both footer views are gone.
        if (callback.showNoMore() && isLast) {
            ViewVisibilityUtils.setVisible(noMoreView);
            ViewVisibilityUtils.setGone(loadingView);
        } else if (callback.isLoadingMore() && isLast) {
            ViewVisibilityUtils.setVisible(loadingView);
            ViewVisibilityUtils.setGone(noMoreView);
        } else {
            if (callback.isDetail()){
                ViewVisibilityUtils.setGone(loadingView);
                ViewVisibilityUtils.setVisible(noMoreView);
                noMoreView.setText("");
            } else {
                ViewVisibilityUtils.setGone(loadingView);
                ViewVisibilityUtils.setGone(noMoreView);
            }
        }

        // Rows are drawn as one joined rounded card. The first row gets 24dp above it and later
        // rows 12dp. A row that is neither last nor in detail mode shows the divider and keeps its
        // bottom edge open, so the next row continues the card. Example: in a 3-row list, row 0
        // gets the top-rounded background with divider, row 1 plain white with divider, and row 2
        // the bottom-rounded background with the divider hidden.
        if (showTime && topSpace != null) {
            ViewGroup.LayoutParams params = topSpace.getLayoutParams();

            if (position == 0) {
                params.height = DisplayUtils.dip2px(24.0F);

                if (!isLast && !callback.isDetail() ) {
                    rootView.setBackgroundResource(R.drawable.bg_radius_top_16_white);
                    ViewVisibilityUtils.setVisible(lineDivider);
                } else {
                    rootView.setBackgroundResource(R.drawable.bg_radius_16_white);
                    ViewVisibilityUtils.setInvisible(lineDivider);
                }
            } else {
                params.height = DisplayUtils.dip2px(12.0F);

                if (!isLast && !callback.isDetail()) {
                    ViewVisibilityUtils.setVisible(lineDivider);
                    rootView.setBackgroundColor(Color.WHITE);
                } else {
                    ViewVisibilityUtils.setInvisible(lineDivider);
                    rootView.setBackgroundResource(R.drawable.bg_radius_bottom_16_white);
                }
            }
            // The changed height only takes effect once the params are set back on the view.
            topSpace.setLayoutParams(params);
        }
        if (moment == null) {
            Logger.log("ContentPresenter", "moment == null");

        } else {

            // A show event is logged on every bind; "target" is added only when the author is
            // known.
            Bundle bundle = new Bundle();
            bundle.putInt("source", callback.getSource());
            bundle.putInt("itemtype", moment.getItemType());
            bundle.putInt("location", position);
            bundle.putString("itemid", moment.itemId);
            if (moment.authorInfo != null) {
                bundle.putString("target", moment.authorInfo.getId());
            }
            EventLogger.logShow("TALK_ITEM_SHOW", bundle);

            // Stays false when authorInfo is null, which changes the location placeholder and
            // makes the comment button open comments.
            boolean isSelf = false;
            if (moment.authorInfo != null) {
                isSelf = StringUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId());

                nameTv.getPaint().setFakeBoldText(true);
                nameTv.setText(moment.authorInfo.getName());
                if (User.isOfficial(moment.authorInfo.getId())) {
                    nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.msg_icon_offical_large, 0);
                } else {
                    nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // The VIP badge needs both the author's VIP flag and the common config switch;
                // SVIP picks the other badge image.
                if (moment.authorInfo.isVip() && RequestHelper.getCommonConfig().vipMoment()) {
                    ViewVisibilityUtils.setVisible(vipIcon);
                    if (moment.authorInfo.isSVip()) {
                        vipIcon.setBackgroundResource(R.drawable.vip_icon_svip_small);
                    } else {
                        vipIcon.setBackgroundResource(R.drawable.vip_icon_vip_small);
                    }
                } else {
                    ViewVisibilityUtils.setGone(vipIcon);
                }
                AvatarLoader.setUserAvatar(moment.authorInfo,avatarView);
                // The listeners read the moment field at click time rather than a captured copy,
                // so after a rebind they act on the newly bound moment; hence the null re-check.
                ClickUtils.setClickListener(avatarCover, v -> {
                    if (moment.authorInfo != null) {
                        callback.onShowProfile(moment.authorInfo.getId());
                    }
                });

                ClickUtils.setClickListener(moreBtn, v -> {
                    if (moment.authorInfo != null) {
                        showAuthorMenu(moment.authorInfo.getId(), moment.authorInfo.getName());
                    }
                });
            }
            // Without showTime, empty content is collapsed to zero height and no padding instead
            // of GONE. Non-empty content then gets back WRAP_CONTENT and 12dp top padding, undoing
            // an earlier collapse on a reused row.
            if (!StringUtils.isEmpty(moment.getContent())) {
                contentTv.setText(moment.getContent());
                ViewVisibilityUtils.setVisible(contentTv);
                if (!showTime) {
                    contentTv.setPadding(0, DisplayUtils.dip2px(12.0F), 0, 0);
                    contentTv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

            } else {
                if (!showTime) {
                    contentTv.setPadding(0, 0, 0, 0);
                    contentTv.getLayoutParams().height = 0;
                } else {
                    ViewVisibilityUtils.setGone(contentTv);
                }
            }
            String location = "";
            if (moment.poiInfo != null) {
                location = moment.poiInfo.getLocation();
            }
            if (!StringUtils.isEmpty(location)) {
                // remove "距离"
                String d = location.replace("距离", "");
                locationTv.setText(d);
            } else {
                // With no location, unsent moments (status not 0) and the user's own moments show
                // the "sending location" text; others show nothing.
                if (moment.status != 0 || isSelf) {
                    locationTv.setText(R.string.moments_sending_loc);
                } else {
                    locationTv.setText("");
                }
            }

            // Sending moments show a sending label instead of a time. For source 3, a hint string
            // is appended to the relative time, with a different hint when itemType is 8.
            if (moment.isSending()) {
                timeTv.setText(R.string.moments_in_sending);
            } else {
                if (moment.source == 3) {
                    if (moment.itemType == 8) {
                        timeTv.setText(TimeFormatter.formatRelativeTime(moment.publishTs) + " " + ResourceStrings.getString(R.string.kwai_list_hint_sync));
                    } else {
                        timeTv.setText(TimeFormatter.formatRelativeTime(moment.publishTs) + " " + ResourceStrings.getString(R.string.kwai_list_hint));
                    }
                } else {
                    timeTv.setText(TimeFormatter.formatRelativeTime(moment.publishTs));
                }
            }

            // Reset first, because the lookup below only ever sets the selected state to true.
            likeLayout.setSelected(false);
            if (moment.liked) {
                if (moment.likeUsers != null) {
                    // indexOf matches through MomentLike.equals against a probe that holds only
                    // the current user's uid; the matched entry supplies the small emoji.
                    MomentLike me = new MomentLike();
                    me.uid = KwaiApp.ME.getId();
                    int index = moment.likeUsers.indexOf(me);
                    if (index >= 0) {
                        likeLayout.setSelected(true);
                        updateLikeIcon(true, moment.likeUsers.get(index).getEmojiRes("small"), false);
                    }
                }
                // A liked moment whose likeUsers is null or lacks the user still shows as liked,
                // with a default small emoji.
                if (!likeLayout.isSelected()) {
                    Logger.log("ContentPresenter", "likeUsers not find me");
                    likeLayout.setSelected(true);
                    updateLikeIcon(true, R.drawable.feed_icon_like_06_small, false);
                }
            } else {
                updateLikeIcon(false, 0, false);
            }
            // Sending moments only show a toast. Otherwise only status 0 moments toggle, and the
            // new state is the opposite of the layout's current selection.
            ClickUtils.setClickListener(likeLayout, v -> {
                if (moment.isSending()) {
                    ToastUtil.showToast(R.string.moments_in_sending_act);
                } else {
                    if (moment.status == 0) {
                        doLike(!likeLayout.isSelected());
                    }
                }
            });
            // Copied into an effectively final local so the lambda can capture it; own moments
            // show a toast instead of opening comments.
            boolean finalIsSelf = isSelf;
            ClickUtils.setClickListener(cmtBtn, v -> {
                if (finalIsSelf) {
                    ToastUtil.showToast(R.string.cmt_self_invlid);
                } else {
                    Bundle b = new Bundle();
                    b.putInt("source", callback.getSource());
                    b.putInt("itemtype", moment.getItemType());
                    b.putString("itemid", moment.itemId);
                    if (moment.authorInfo != null) {
                        b.putString("target", moment.authorInfo.getId());
                    }
                    callback.comment(moment.itemId, b);
                }

            });

            // A moment counts as failed only if its status is non-zero and more than 15 minutes
            // have passed since creation. Example: status 1, created 16 minutes ago, shows the
            // failed view and hides the actions; created 10 minutes ago, it still looks normal.
            // makeAllInvisible hides the actions while keeping their layout space.
            if (moment.status != 0 && System.currentTimeMillis() - moment.getCreateTime() > TimeUnit.MINUTES.toMillis(15)) {
                ViewVisibilityUtils.setVisible(failedView);
                if (showTime) {
                    ViewUtils.makeAllInvisible(locationTv, timeTv, likeLayout, cmtBtn);
                } else {
                    ViewUtils.makeAllInvisible(locationTv, likeLayout, cmtBtn);
                }

            } else {
                ViewVisibilityUtils.setGone(failedView);
                if (showTime) {
                    ViewUtils.showAll(new View[]{locationTv, timeTv, likeLayout, cmtBtn});
                } else {
                    ViewUtils.showAll(new View[]{locationTv, likeLayout, cmtBtn});
                }
            }
            // Set on every bind, even while failedView is hidden.
            ClickUtils.setClickListener(failedView, v -> showResendDialog(moment));
        }
    }

    /**
     * Needs an attached activity. When offline it shows a toast and no dialog. Delete removes the
     * moment. Resend republishes it and restores the row's action views at once, matching onBind's
     * non-failed branch, without waiting for the result.
     */
    private void showResendDialog(final Moment moment) {
        if (getActivity() == null) {
            return;
        }

        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.home_loading_fail);

        } else {
            final CustomDialog.CustomDialogFactory dialogBuilder = new CustomDialog.CustomDialogFactory(getActivity());
            dialogBuilder.setTitle(R.string.resend).setMessage(R.string.resend_moment)
                    .setNegativeButton(R.string.delete_moment, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteMoment();
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.resend, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MomentPublishManager.getInstance().republish(moment, true, "ContentPresenter");

                            ViewVisibilityUtils.setGone(failedView);
                            if (showTime) {

                                ViewUtils.showAll(new View[]{locationTv, timeTv, likeLayout, cmtBtn});
                            } else {
                                ViewUtils.showAll(new View[]{locationTv, likeLayout, cmtBtn});
                            }
                            dialog.dismiss();
                        }
                    });
            dialogBuilder.show();
        }
    }

    /**
     * Each branch acts only on a state change, so repeated calls do not restart the animation.
     * likeBtn's image is always set to emojiRes when liked.
     */
    private void updateLikeIcon(boolean isLike, int emojiRes, boolean animated) {
        // Setting the image on every liked call lets a rebind change the emoji even when the like
        // button is already visible.
        if (isLike) {
            likeBtn.setImageResource(emojiRes);
        }
        if (isLike && likeBtn.getVisibility() != View.VISIBLE) {
            ViewVisibilityUtils.setVisible(likeBtn);
            ViewVisibilityUtils.setInvisible(unlikeBtn);
            if (animated) {
                likeBtn.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_in));
                unlikeBtn.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_out));
            }
        }
        // The unliked branch only swaps visibility; likeBtn keeps its last image while invisible.
        if (!isLike && unlikeBtn.getVisibility() != View.VISIBLE) {
            ViewVisibilityUtils.setVisible(unlikeBtn);
            ViewVisibilityUtils.setInvisible(likeBtn);
            if (animated) {
                likeBtn.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_out));
                unlikeBtn.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_in));
            }
        }
    }

    /**
     * The user's own moment gets one "remove" entry, which leads to showDeleteDialog. Other
     * authors get an unbind entry and a complain entry; index 0 opens showComplainDialog and any
     * other index calls complain.
     */
    private void showAuthorMenu(final String uid, final String name) {
        final boolean self = StringUtils.equals(uid, KwaiApp.ME.getId());

        List menuItems = new ArrayList<>(5);
        if (self) {
            menuItems.add(getContext().getString(R.string.remove));
        } else {
            menuItems.add(getContext().getString(R.string.menu_unbind));
            menuItems.add(getContext().getString(R.string.menu_complain));
        }
        // Casts the context to Activity, so the presenter must be bound under an Activity context.
        MenuDialog.show((Activity) getContext(), name, menuItems, (index, text, obj) -> {
            if (self) {
                showDeleteDialog();
            } else {
                if (index == 0) {
                    showComplainDialog(uid);

                } else {
                    complain(uid);
                }
            }
        });
    }

    /**
     * A moment already showing as failed is deleted without confirmation; otherwise a confirm
     * dialog calls deleteMoment. The dialog needs the activity to be a BaseActivity.
     */
    private void showDeleteDialog() {
        if (failedView.getVisibility() == View.VISIBLE) {
            deleteMoment();
        } else {
            DialogBuilder.with((BaseActivity) getActivity())
                    .setTitle(R.string.moments_item_delete)
                    .setMessage(R.string.moments_item_delete_desc)
                    .setPositiveText(R.string.moments_item_delete_submit)
                    .setButtonListener((dialog, index) -> deleteMoment())
                    .setNegativeText(R.string.cancel)
                    .setButtonListener(null)
                    .show();
        }
    }

    /**
     * Does nothing when no moment is bound. Moments without a server itemId log their clientSeq
     * instead. The failed-moment record is removed in every case. An unsent moment (status not 0)
     * is only removed locally, so the callback and click log run at once. A published one is first
     * deleted through MomentStore, and the callback and log run only on success; on error the row
     * stays as it is.
     */
    private void deleteMoment() {
        if (moment != null) {
            Bundle bundle = new Bundle();
            if (StringUtils.isEmpty(moment.itemId)) {
                bundle.putString("itemid", moment.clientSeq);
            } else {
                bundle.putString("itemid", moment.itemId);
            }
            MomentPublishManager.getInstance().removeFailedMoment(moment);

            if (moment.status != 0) {
                if (callback != null) {
                    callback.deleteMoment(moment.itemId, moment.clientSeq);
                }
                EventLogger.logClick("CLICK_DELETE_TALK_ITEM", bundle);
            } else {
                MomentStore.getInstance().deleteMoment(moment.itemId, new DataCallback() {
                    @Override
                    public void onDataSuccess(Object o) {
                        if (callback != null) {
                            callback.deleteMoment(moment.itemId, moment.clientSeq);
                        }
                        EventLogger.logClick("CLICK_DELETE_TALK_ITEM", bundle);
                    }

                    @Override
                    public void onDataError(Throwable throwable) {

                    }
                });
            }
        }
    }

    /**
     * The choice made in the unbind dialog is passed to unmatch as its second argument.
     */
    private void showComplainDialog(String uid) {
        MenuDialog.showUnbindDialog(getActivity(), (index, text, obj) -> unmatch(uid, text));
    }

    /**
     * Loading appears once a complaint reason is picked. On success, a true showDialog flag
     * continues to unmatch, which hides loading when it finishes; a false flag hides loading here.
     * The click event is logged only on success, and an error just hides loading.
     */
    private void complain(final String uid) {
        final Bundle bundle = new Bundle();
        bundle.putString("itemid", moment.itemId);
        bundle.putInt("source", callback.getSource());

        MenuDialog.showComplainDialog(getActivity(), (index, title, showDialog) -> {
            BaseActivity.showLoading(getContext());
            HomeCardStore.getInstance().complain(uid, moment.itemId, title, new DataCallback() {
                @Override
                public void onDataSuccess(Object result) {
                    ToastUtil.showToast(R.string.alert_complain_success);
                    if (showDialog) {
                        unmatch(uid, title);
                    } else {
                        BaseActivity.hideLoading(getContext());
                    }

                    EventLogger.logClick("CLICK_REPORT_TALK_ITEM", bundle);
                }

                @Override
                public void onDataError(Throwable throwable) {
                    BaseActivity.hideLoading(getContext());
                }
            });
        }, true);
    }

    private void unmatch(final String uid, String targetUid) {
        // Loading stays up until dematchInternal reports either result.
        BaseActivity.showLoading(getContext());
        HomeCardStore.getInstance().dematchInternal(uid, targetUid, callback.getSource(), new DataCallback() {
            @Override
            public void onDataSuccess(Object result) {
                BaseActivity.hideLoading(getContext());
                ToastUtil.showToast(R.string.moments_dematch_ok);
                // Tells EventBus subscribers which uid was unmatched.
                EventBus.getDefault().post(new StringHolders.TextHolder(uid));
            }

            @Override
            public void onDataError(Throwable throwable) {
                BaseActivity.hideLoading(getContext());
            }
        }, true);
    }

    /**
     * Offline, it only logs and shows a toast, so the like state does not change. A like opens
     * LikeSelectView anchored at likeBtn; the chosen emoji updates the icon with animation before
     * MomentStore.likeMoment2 is called. An unlike updates the icon at once, then calls
     * unLikeMoment2. In both calls, the last flag tells the store whether the moment is the user's
     * own.
     */
    private void doLike(final boolean isLike) {

        if (!NetworkUtils3.isNetworkAvailable()) {
            Logger.log("ContentPresenter", "doLikeAction net none");
            ToastUtil.showToast(R.string.home_loading_fail);
        } else {
            if (isLike) {
                LikeSelectView selectView = new LikeSelectView(getActivity());
                selectView.setSelectListener(like -> {
                    Bundle b = new Bundle();
                    b.putInt("source", callback.getSource());
                    b.putInt("itemtype", moment.getItemType());
                    b.putInt("type", like);
                    b.putString("itemid", moment.itemId);
                    if (moment.authorInfo != null) {
                        b.putString("target", moment.authorInfo.getId());
                    }

                    likeLayout.setSelected(true);
                    updateLikeIcon(true, MomentLike.getEmojiRes(like, "small"), true);
                    MomentStore.getInstance().likeMoment2(moment.itemId, like, moment.llsid, moment.authorInfo != null && KwaiApp.ME.getId().equals(moment.authorInfo.getId()), b);
                });
                selectView.show(likeBtn);
            } else {
                likeLayout.setSelected(false);
                updateLikeIcon(false, 0, true);
                MomentStore.getInstance().unLikeMoment2(moment.itemId, moment.llsid, moment.authorInfo != null && KwaiApp.ME.getId().equals(moment.authorInfo.getId()));
            }
        }
    }
}
