/*
 * Builds the "more" menus for square moments, users and music, then runs the chosen action through
 * UserInfoManager, HomeCardStore, MomentStore or SongStore and broadcasts results over EventBus.
 * One shared menuShowing flag is set before each MenuDialog opens and is cleared by that dialog's
 * dismiss callback, so callers can ask isMenuShowing. The helper also owns one ValueAnimator that
 * spins a music view; startRotation stops any earlier spin first, and bindMusicView decides
 * whether to spin, stop or hide. Static helpers fill Bundle or ActionLog records for detail,
 * comment, like, follow, click and play events. toggleLike calls the like or unlike service and
 * changes the moment only if its liked flag still matches.
 */
package com.valtalix.android.kinder.home.square;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.response.FollowActResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.LogReporter;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.ActionLog;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.model.FlagState;
import com.valtalix.android.kinder.moments.model.StringPair;
import com.valtalix.android.kinder.publish.events.MomentStatusEvent;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.song.SongStore;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.widget.cover.MenuDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Square: 更多 菜单
  */
public class SquareMoreHelper {
    /**
     * The view the animator's update listener rotates. It is read on every frame, so it must be
     * assigned before the animator starts, and it is set to null by stopRotation.
     */
    private View rotatingView;     //  旋转的视图
    /**
     * Only cancelled by stopRotation, never set to null, so pauseRotation and resumeRotation still
     * reach the last instance.
     */
    private ValueAnimator rotateAnimator;
    /**
     * True from just before a MenuDialog is shown until its dismiss callback runs.
     * showDeleteConfirm and showBlacklistConfirm do not touch it.
     */
    private boolean menuShowing;

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * selfFirst marks the moment as the current user's own. It adds only a delete entry; otherwise
     * the menu depends on friendship and follow status. from is passed on to the complaint flow
     * for logging and dematch source.
     */
    public void showMomentMore(Activity activity, Moment moment, boolean selfFirst, int from) {
        // Fills a missing author with the current user before validation, so an own moment without
        // authorInfo still gets a menu instead of being rejected below.
        if (selfFirst && moment != null && moment.authorInfo == null) {
            moment.authorInfo = KwaiApp.ME;
        }

        // Bad input only writes a debug log and returns; no menu opens and menuShowing stays
        // unchanged.
        if (activity == null || activity.isFinishing() || moment == null || moment.authorInfo == null) {
            LogManager.logDebug("SquareMoreHelper", "showMomentMore params error");
            return;
        }

        // Capacity 5 is only a starting size; at most two entries are added.
        List<String> menu = new ArrayList<>(5);
        // Branch order decides the menu: selfFirst wins over friendship, and friendship wins over
        // follow status. For example, a friend whose followStatus is 0 gets only the complain
        // entry and no follow entry.
        if (selfFirst) {
            menu.add(ResourceUtils.getString(R.string.menu_delete));
        } else if (moment.authorInfo.isFriend()) {
            menu.add(ResourceUtils.getString(R.string.menu_complain));
        } else if (moment.authorInfo.followStatus == 0) {
            menu.add(ResourceUtils.getString(R.string.menu_follow));
            menu.add(ResourceUtils.getString(R.string.menu_complain));
        } else {
            menu.add(ResourceUtils.getString(R.string.menu_unfollow));
            menu.add(ResourceUtils.getString(R.string.menu_complain));
        }

        menuShowing = true;
        // Clicks are matched by the displayed title rather than by index, because the position of
        // each entry changes from case to case.
        MenuDialog.show(activity, null, menu, (index, title, checked) -> {
            if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_delete))) {
                showDeleteConfirm(activity, moment);
            } else if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_complain))) {
                complainMoment(activity, moment, from);
            } else if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_follow))) {
                // Following needs a complete profile first, then a user who is not socially
                // banned. Otherwise a profile guide or a bind-phone dialog opens and nothing is
                // followed.
                if (!KwaiApp.ME.isProfileComplete()) {
                    CommonDialog.showProfileGuide(activity, 3);
                } else {
                    if (KwaiApp.ME.socialBan) {
                        BindPhoneDialogHelper.showBindPhoneDialog(activity);
                    } else {
                        // Being inside MainActivity selects follow source 1 instead of 3 in
                        // followMoment.
                        followMoment(moment, true, activity instanceof MainActivity);
                    }
                }
            } else if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_unfollow))) {
                followMoment(moment, false, activity instanceof MainActivity);
            }
        }, dialog -> menuShowing = false);
    }

    /**
     * Builds the menu as one relation entry (unbind for friends, follow when followStatus is 0,
     * unfollow otherwise), then blacklist and complain, then an optional share entry. Example: a
     * non-friend with followStatus 0, canShare true and from 3 gets follow, blacklist, complain,
     * share-mine.
     */
    public void showUserMore(Activity activity, User user, int from) {
        if (activity == null || activity.isFinishing() || user == null) {
            LogManager.logDebug("SquareMoreHelper", "showUserMore params error");
            return;
        }

        List<String> menu = new ArrayList<>(5);
        if (user.isFriend()) {
            menu.add(ResourceUtils.getString(R.string.menu_unbind));
        } else if (user.followStatus == 0) {
            menu.add(ResourceUtils.getString(R.string.menu_follow));
        } else {
            menu.add(ResourceUtils.getString(R.string.menu_unfollow));
        }
        menu.add(ResourceUtils.getString(R.string.menu_black));
        menu.add(ResourceUtils.getString(R.string.menu_complain));
        // The share label depends only on from and gender: from 3 uses the "mine" wording, and
        // otherwise FEMALE picks the female variant and any other gender the male one.
        if (user.canShare) {
            if (from == 3) {
                menu.add(ResourceUtils.getString(R.string.card_share_mine));
            } else if (user.gender == User.Gender.FEMALE) {
                menu.add(ResourceUtils.getString(R.string.card_share_other_f));
            } else {
                menu.add(ResourceUtils.getString(R.string.card_share_other_m));
            }
        }

        menuShowing = true;
        // The final else handles any title not matched above, which in this menu is only the share
        // entry.
        MenuDialog.show(activity, null, menu, (index, title, checked) -> {
            if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_complain))) {
                complainUser(activity, user, null, from);
            } else if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_follow))) {
                if (!KwaiApp.ME.isProfileComplete()) {
                    CommonDialog.showProfileGuide(activity, 3);
                } else {
                    if (KwaiApp.ME.socialBan) {
                        BindPhoneDialogHelper.showBindPhoneDialog(activity);
                    } else {
                        followUser(user, true);
                    }
                }
            } else if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_unfollow))) {
                followUser(user, false);
            } else if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_unbind))) {
                unbindUser(activity, user.getId(), from);
            } else if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_black))) {
                showBlacklistConfirm(activity, user);
            } else {
                // share the user's card
                if (user.canShare) {
                    // The share target is chosen by comparing user ids, not by from: the current
                    // user shares with an empty id and mode 3, anyone else with their id and mode
                    // 2.
                    if (TextUtils.equals(user.getId(), KwaiApp.ME.getId())) {
                        HomeCardStore.getInstance().shareCard2("", activity, 3);
                    } else {
                        HomeCardStore.getInstance().shareCard2(user.getId(), activity, 2);
                    }
                }
            }
        }, dialog -> menuShowing = false);
    }

    /**
     * Casts activity to BaseActivity, so a caller must pass a BaseActivity subclass or the cast
     * throws. Confirming calls addBlack2 with the "profile" tag and no callback, so this helper
     * sees no result.
     */
    private void showBlacklistConfirm(Activity activity, User user) {
        if (activity == null || activity.isFinishing())
            return;

        DialogFactory.createConfirmDialog((BaseActivity) activity)
                .setMessageRes(R.string.black_alert_msg)
                .setCancelRes(R.string.cancel)
                .show(null).setOkRes(R.string.black_alert_do)
                .show(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserInfoManager.getInstance().addBlack2(user.getId(), "profile", null);
                    }
                })
                .show();
    }

    /**
     * Follow uses source 1 from MainActivity and 3 elsewhere, and passes the item id and llsid.
     * Success updates the moment's authorInfo in place and posts MomentStatusEvent so views
     * holding the same moment refresh. Errors are ignored and the state stays as it was.
     */
    private void followMoment(Moment moment, boolean isFollow, boolean fromMain) {
        if (isFollow) {
            // The follow click is logged right after this request is issued, before and regardless
            // of its result.
            UserInfoManager.getInstance().followUser(moment.authorInfo.userId, fromMain ? 1 : 3, moment.itemId, moment.llsid, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    FollowActResponse response = (FollowActResponse) data;
                    // A mutual follow sets relationship 1 and followStatus 2; a one-way follow
                    // sets followStatus 1 and leaves relationship untouched.
                    if (response.mutualFollow) {
                        moment.authorInfo.relationship = 1;
                        moment.authorInfo.followStatus = 2;
                    } else {
                        moment.authorInfo.followStatus = 1;
                    }
                    EventBus.getDefault().post(new MomentStatusEvent(moment));
                }

                @Override
                public void onDataError(Throwable e) {
                    // empty
                }
            });

            // log_follow
            logFollowClick(moment.authorInfo, moment.itemId);
        } else {
            // Unfollow success resets followStatus to 0 but does not change relationship.
            UserInfoManager.getInstance().unfollowUser(moment.authorInfo.userId, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    moment.authorInfo.followStatus = 0;
                    EventBus.getDefault().post(new MomentStatusEvent(moment));
                }

                @Override
                public void onDataError(Throwable e) {
                    // empty
                }
            });
        }
    }

    /**
     * Unlike followMoment, this uses source 2 and passes no item id and no callback. The User's
     * followStatus is not updated here and no event is posted.
     */
    private void followUser(User user, boolean isFollow) {
        if (isFollow) {
            UserInfoManager.getInstance().followUser(user.userId, 2, null, null, null);

            // log_follow
            logFollowClick(user, null);
        } else {
            UserInfoManager.getInstance().unfollowUser(user.userId, null);
        }
    }

    /**
     * The reason picked in the unbind dialog is passed to dematchUser as its title.
     */
    private void unbindUser(Activity activity, String userId, int from) {
        menuShowing = true;
        MenuDialog.showUnbindDialog(activity, (index, title, checked) -> {
            dematchUser(activity, userId, title, from);
        }, dialog -> menuShowing = false);
    }

    /**
     * Same complaint flow as for a user, with the moment's item id attached. That item id later
     * makes the report click get logged.
     */
    private void complainMoment(Activity activity, Moment moment, int from) {
        complainUser(activity, moment.authorInfo, moment.itemId, from);
    }

    /**
     * The friend flag goes to the complain dialog, and its checked value decides whether a dematch
     * follows. Loading is shown when a reason is picked and hidden on error, on success without
     * dematch, or by dematchUser.
     */
    private void complainUser(Activity activity, User user, String itemId, int from) {
        menuShowing = true;
        MenuDialog.showComplainDialog(activity, (index, title, checked) -> {
            BaseActivity.showLoading(activity);

            HomeCardStore.getInstance().complain(user.getId(), itemId, title, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    ToastUtil.showToast(R.string.alert_complain_success);
                    // 是否解除好友关系
                    if (checked) {
                        dematchUser(activity, user.getId(), title, from);
                    } else {
                        BaseActivity.hideLoading(activity);
                    }

                    // Only complaints that came from a moment carry an item id, so user-only
                    // complaints log no report click.
                    if (itemId != null) {
                        Bundle params = new Bundle();
                        params.putString("itemid", itemId);
                        params.putInt("source", from);
                        EventLogger.logClickEvent("CLICK_REPORT_TALK_ITEM", params);
                    }
                }

                @Override
                public void onDataError(Throwable e) {
                    BaseActivity.hideLoading(activity);
                }
            });
        }, user.isFriend(), dialog -> menuShowing = false);
    }

    /**
     * The selected reason goes up as title, and the source is from plus 10; for example, from 3
     * becomes 13. Success posts a TextHolder with the user id so listeners can drop that user.
     */
    private void dematchUser(Activity activity, String userId, String title, int from) {
        BaseActivity.showLoading(activity);

        HomeCardStore.getInstance().dematchInternal(userId, title, from + 10, new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                BaseActivity.hideLoading(activity);
                ToastUtil.showToast(R.string.moments_dematch_ok);
                EventBus.getDefault().post(new StringHolders.TextHolder(userId));
            }

            @Override
            public void onDataError(Throwable e) {
                BaseActivity.hideLoading(activity);
            }
        }, true);
    }

    /**
     * Also casts to BaseActivity. Only the OK button calls deleteMoment; cancel dismisses with no
     * action.
     */
    private void showDeleteConfirm(Activity activity, Moment moment) {
        DialogFactory.createConfirmDialog((BaseActivity) activity)
                .setTitleRes(R.string.square_del_alert)
                .setCancelRes(R.string.cancel)
                .show(null)
                .setOkRes(R.string.ok)
                .show(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMoment(moment);
                    }
                })
                .show();
    }

    /**
     * Removes the moment from the publish manager's failed list first. A moment whose status is
     * not 0 is removed with a local StringPair event and no server call. Status 0 goes through
     * MomentStore and posts the event only on success. The log uses getRealId, while the event
     * carries itemId and clientSeq.
     */
    private void deleteMoment(Moment moment) {
        if (moment != null) {
            Bundle params = new Bundle();
            params.putString("itemid", moment.getRealId());

            MomentPublishManager.getInstance().removeFailedMoment(moment);

            // For non-zero status the event and the log fire at once; in the status-0 branch they
            // wait for the server callback, and nothing happens on error.
            if (moment.status != 0) {
                EventBus.getDefault().post(new StringPair(moment.itemId, moment.clientSeq));
                // log_delete_talk_item
                EventLogger.logClickEvent("CLICK_DELETE_TALK_ITEM", params);
            } else {
                MomentStore.getInstance().deleteMoment(moment.itemId, new DataCallback() {
                    @Override
                    public void onDataSuccess(Object data) {
                        EventBus.getDefault().post(new StringPair(moment.itemId, moment.clientSeq));
                        // log_delete_talk_item
                        EventLogger.logClickEvent("CLICK_DELETE_TALK_ITEM", params);
                    }

                    @Override
                    public void onDataError(Throwable e) {
                        // empty
                    }
                });
            }
        }
    }

    /**
     * Spins from 0 to 360 degrees with a linear interpolator over 3000 ms, repeating without end,
     * so one turn every 3 s; at 750 ms the view sits at 90 degrees.
     */
    public void startRotation(View view) {
        stopRotation();
        rotatingView = view;

        rotateAnimator = ValueAnimator.ofInt(0, 360);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // Reads the field, not a captured view, so whatever rotatingView holds on each
                // frame is what turns.
                rotatingView.setRotation(progress);
            }
        });
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(3000);
        rotateAnimator.start();
    }

    public void pauseRotation() {
        if (rotateAnimator != null)
            rotateAnimator.pause();
    }

    public void resumeRotation() {
        if (rotateAnimator != null)
            rotateAnimator.resume();
    }

    public void stopRotation() {
        if (rotateAnimator != null) {
            // Listeners are removed before cancel so this animator stops writing rotation to
            // rotatingView, which is set to null just below.
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
        }

        rotatingView = null;
    }

    /**
     * Three cases. With no usable audio url and a video, it shows the default art and the "_d"
     * backgrounds and spins. With no audio url and no video, it stops and hides. With music, it
     * shows the name or a fallback and the avatar or the default art, and spins. Avatar art is
     * sized 44 dp square.
     */
    public void bindMusicView(Moment moment, View musicParent, TextView musicTitleTv, KwaiImageView musicAvatarIv) {
        if (moment == null || musicParent == null)
            return;

        View musicPlaceholderView = musicParent.findViewById(R.id.view_music_outer);
        View musicShadowView = musicParent.findViewById(R.id.view_music_inner);

        // An empty audioUrl counts as having no music at all, even when musicInfo exists.
        if (moment.musicInfo == null || TextUtils.isEmpty(moment.musicInfo.audioUrl)) {
            if (moment.videoInfo != null) {
                ViewUtils.showAll(musicParent, musicTitleTv);
                musicTitleTv.setText(moment.authorInfo.getName() + "的原声");
                musicAvatarIv.bindDrawable(R.drawable.explore_detail_music_default, ScreenUtils.dpToPx(44), ScreenUtils.dpToPx(44));
                musicPlaceholderView.setBackgroundResource(R.drawable.bg_circle_music_outter_d);
                musicShadowView.setBackgroundResource(R.drawable.bg_circle_music_in_d);
                startRotation(musicParent);
            } else {
                // Stopping before hiding keeps the animator from turning a view that is no longer
                // shown.
                stopRotation();
                ViewUtils.hideAll(musicParent, musicTitleTv);
            }
            return;
        }

        ViewUtils.showAll(musicParent, musicTitleTv);
        if (!TextUtils.isEmpty(moment.musicInfo.musicName)) {
            musicTitleTv.setText(moment.musicInfo.musicName);
        } else {
            musicTitleTv.setText(moment.authorInfo.getName() + "的原声");
        }

        // A real avatar uses the plain circle backgrounds; the default drawable pairs with the
        // "_d" variants, as in the video case above.
        if (!TextUtils.isEmpty(moment.musicInfo.avatarUrl)) {
            AvatarLoader.setSquareImageUrl(moment.musicInfo.avatarUrl, musicAvatarIv, ScreenUtils.dpToPx(44));
            musicPlaceholderView.setBackgroundResource(R.drawable.bg_circle_music_outter);
            musicShadowView.setBackgroundResource(R.drawable.bg_circle_music_in);
        } else {
            musicAvatarIv.bindDrawable(R.drawable.explore_detail_music_default, ScreenUtils.dpToPx(44), ScreenUtils.dpToPx(44));
            musicPlaceholderView.setBackgroundResource(R.drawable.bg_circle_music_outter_d);
            musicShadowView.setBackgroundResource(R.drawable.bg_circle_music_in_d);
        }
        startRotation(musicParent);
    }

    /**
     * Uses getRealId for itemid. targetID and songid are added only when author or music info
     * exists, and entertype is whatever string the caller passes. A null moment logs nothing.
     */
    public static void logTalkDetail(int from, Moment moment, String type) {
        if (moment != null) {
            Bundle params = new Bundle();
            params.putString("source", FeedSourceUtils.getSourceName(from));
            params.putInt("itemSrc", moment.source);
            params.putInt("itemtype", moment.getItemType());
            params.putString("itemid", moment.getRealId());
            if (moment.authorInfo != null) {
                params.putString("targetID", moment.authorInfo.getId());
            }
            if (moment.musicInfo != null) {
                params.putString("songid", moment.musicInfo.musicId);
            }
            params.putString("entertype", type);
            // log_talk_detail
            EventLogger.logPageEvent("TALK_DETAIL", params);
        }
    }

    /**
     * type is 0 for a null or empty comment and 1 otherwise. Unlike logTalkDetail, it logs itemId
     * rather than getRealId, and the author goes under "target", not "targetID".
     */
    public static void logCommentClick(int from, Moment moment, String comment, int displayType) {
        if (moment != null) {
            Bundle params = new Bundle();
            params.putString("source", FeedSourceUtils.getSourceName(from));
            params.putInt("itemSrc", moment.source);
            params.putInt("itemtype", moment.getItemType());
            params.putString("itemid", moment.itemId);
            if (moment.authorInfo != null) {
                params.putString("target", moment.authorInfo.getId());
            }

            params.putInt("type", TextUtils.isEmpty(comment) ? 0 : 1);
            params.putInt("scene", displayType);  // 场景
            // log_comment_talk_item
            EventLogger.logClickEvent("CLICK_COMMENT_TALK_ITEM", params);
        }
    }

    /**
     * The type string comes from the caller; toggleLike passes "double click" or "button".
     */
    public static void logLikeClick(int from, Moment moment, String type) {
        if (moment != null) {
            // log_like_talk_item
            Bundle params = new Bundle();
            params.putString("source", FeedSourceUtils.getSourceName(from));
            params.putInt("itemSrc", moment.source);
            params.putInt("itemtype", moment.getItemType());
            params.putString("itemid", moment.itemId);  // item id
            params.putString("type", type);
            if (moment.authorInfo != null) {
                params.putString("target", moment.authorInfo.getId());
            }
            EventLogger.logClickEvent("CLICK_LIKE_TALK_ITEM", params);
        }
    }

    /**
     * The source is the current page name from the activity context, and itemid is added only for
     * a non-empty moment id, so user-menu follows log without it.
     */
    public static void logFollowClick(User targetUser, String momentId) {
        if (targetUser != null) {
            Bundle params = new Bundle();
            params.putString("source", KwaiApp.getActivityContext().getCurrentPage(true));
            params.putString("targetID", targetUser.getId());
            if (!TextUtils.isEmpty(momentId)) {
                params.putString("itemid", momentId);
            }
            // log_follow
            EventLogger.logClickEvent("CLICK_FOLLOW", params);
        }
    }

    /**
     * clickType is "1" only when type equals "click"; any other value, including null, gives "2".
     * Timestamp is local milliseconds, and moment must be non-null because it is read directly.
     */
    public static void logClick(Moment moment, int source, String type) {
        ActionLog log = new ActionLog();
        log.actionType = "CLICK";
        log.itemId = moment.getRealId();
        log.itemType = moment.itemType;
        log.channelId = FeedSourceUtils.normalizeSource(source);
        log.clickType = TextUtils.equals(type, "click") ? "1" : "2";
        log.actionTs = System.currentTimeMillis();
        log.llsid = moment.llsid;
        log.extendFields = moment.extendFields;
        LogReporter.report(log);
    }

    /**
     * Same record as logClick, with the action PLAY and the caller's duration added.
     */
    public static void logPlay(Moment moment, int source, String type, long duration) {
        ActionLog log = new ActionLog();
        log.actionType = "PLAY";
        log.itemId = moment.getRealId();
        log.itemType = moment.itemType;
        log.channelId = FeedSourceUtils.normalizeSource(source);
        log.clickType = TextUtils.equals(type, "click") ? "1" : "2";
        log.actionTs = System.currentTimeMillis();
        log.llsid = moment.llsid;
        log.extendFields = moment.extendFields;
        log.duration = duration;
        LogReporter.report(log);
    }

    /**
     * An empty itemId is treated as a moment still publishing and only shows a toast. The branch
     * is chosen from liked at call time, and each success handler checks the flag again so a late
     * or repeated response does not count twice. Only likes are logged, right after the request is
     * issued.
     */
    public void toggleLike(Moment moment, boolean doubleClick, int source) {
        if (moment == null || TextUtils.isEmpty(moment.itemId)) {
            ToastUtil.showToast(R.string.square_publishing);
            return;
        }

        if (moment.liked) {
            // unlike the moment
            KwaiApp.getKinderService().squareUnlike(moment.itemId)
                    .map(new ResultUnwrapper<>())
                    .subscribe(
                            result -> {
                                if (moment.liked) {
                                    moment.liked = false;
                                    // The count is never decremented below zero; with liked true
                                    // and likeCnt 0, success sets liked false and leaves the count
                                    // at 0.
                                    if (moment.likeCnt > 0) {
                                        moment.likeCnt -= 1;
                                    }
                                    // update like status
                                    EventBus.getDefault().post(new FlagState(false, moment.itemId, false));
                                }
                            },
                            error -> {
                                ExceptionHandler.showErrorRes(error, R.string.unlike_failed);
                            }
                    );
        } else {
            // like the moment
            KwaiApp.getKinderService().squareLike(moment.itemId, moment.llsid, FeedSourceUtils.getSourceName(source), MainActivity.getLaunchFlag(), "detail")
                    .map(new ResultUnwrapper<>())
                    .subscribe(
                            result -> {
                                // Likes always add one, with no upper bound check, and FlagState
                                // tells listeners the new state for this item id.
                                if (!moment.liked) {
                                    moment.liked = true;
                                    moment.likeCnt += 1;
                                    // update like status
                                    EventBus.getDefault().post(new FlagState(true, moment.itemId, false));
                                }
                            },
                            error -> {
                                // A session-expired error is handled by the handler itself; any
                                // other error shows the like-failed message.
                                if (!ExceptionHandler.handleSessionExpired(error)) {
                                    ExceptionHandler.showErrorRes(error, R.string.like_failed);
                                }
                            }
                    );

            logLikeClick(source, moment, doubleClick ? "double click" : "button");
        }
    }

    /**
     * Offers two song actions. Setting my song tags the call "talk", and favoriting calls
     * updateFavor with true and the tag "detail". A missing musicInfo returns after a debug log.
     */
    public void showMusicMenu(Activity activity, Moment moment, int source) {
        if (activity == null || activity.isFinishing() || moment == null || moment.musicInfo == null) {
            LogManager.logDebug("SquareMoreHelper", "showMusicMenu params error");
            return;
        }
        List<String> menu = new ArrayList<>(3);
        menu.add(ResourceUtils.getString(R.string.menu_title_song));
        menu.add(ResourceUtils.getString(R.string.menu_favor_song));

        menuShowing = true;
        MenuDialog.show(activity, null, menu, (index, title, checked) -> {
            if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_title_song))) {
                HomeCardStore.getInstance().setMySong(moment.musicInfo, "talk");
            } else if (TextUtils.equals(title, ResourceUtils.getString(R.string.menu_favor_song))) {
                SongStore.getInstance().updateFavor(moment.musicInfo, true, "detail");
            }
        }, dialog -> menuShowing = false);
    }
}
