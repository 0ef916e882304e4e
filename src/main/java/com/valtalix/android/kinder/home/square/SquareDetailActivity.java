/*
 * Shows one square moment in full (author header, text, video, image slides or a text card, music,
 * likes, comments and follow state) and keeps it in sync through EventBus events. Callers open it
 * with start, which leaves the Moment in a static slot so onCreate can bind at once, or with
 * startByMid, which passes only an id so the page shows a loading view until loadData fetches the
 * detail. bindMomentInfo fills the header and, after a short delay, updateMediaView builds the
 * media views once; the lifecycle methods then pause, resume and finally release the player and
 * image views. Like, follow, comment-count, delete and update events are matched against the
 * current moment before they touch state or views, and the PairHolder posted on each launch lets
 * other instances of this page finish.
 */
package com.valtalix.android.kinder.home.square;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.camera.util.NetworkUtils3;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.comment.CommentCountEvent;
import com.valtalix.android.kinder.comment.CommentDialogCallback;
import com.valtalix.android.kinder.comment.CommentEmojiDialog;
import com.valtalix.android.kinder.comment.CommentListFragment;
import com.valtalix.android.kinder.comment.adapter.QuickCommentAdapter;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.response.FollowActResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.widget.DetailTextView;
import com.valtalix.android.kinder.home.widget.SlideImagesView;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.PairHolder;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.model.FlagState;
import com.valtalix.android.kinder.moments.model.FollowItem;
import com.valtalix.android.kinder.moments.model.IntPair;
import com.valtalix.android.kinder.moments.model.StringPair;
import com.valtalix.android.kinder.publish.events.MomentStatusEvent;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.utils.interpolator.DecelerateInterpolator2;
import com.valtalix.android.kinder.utils.interpolator.ElasticInterpolator;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.FixLottieView;
import com.valtalix.android.kinder.widget.UserAgeView;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewAnimations;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareDetailActivity extends SwipeBackActivity {

    /**
     * The views below are bound by ButterKnife.bind in onCreate, after setContentView, so they are
     * null before that call.
     */
    @BindView(R.id.rl_content_layout)
    View mContentLayout;

    @BindView(R.id.iv_user_avatar)
    KwaiImageView mAvatarIv;

    @BindView(R.id.tv_user_name)
    TextView mNameTv;

    @BindView(R.id.view_age)
    UserAgeView mAgeTv;

    @BindView(R.id.tv_friend)
    TextView mFriendTv;

    @BindView(R.id.tv_desc)
    TextView mDescTv;

    @BindView(R.id.tv_follow)
    TextView mFollowTv;

    @BindView(R.id.iv_followed)
    ImageView mFollowIv;

    @BindView(R.id.tv_content)
    TextView mContentTv;

    @BindView(R.id.tv_cmt)
    TextView mCmtTv;

    @BindView(R.id.tv_like)
    TextView mLikeTv;

    @BindView(R.id.iv_like)
    ImageView mLikeIv;

    @BindView(R.id.fl_music_layout)
    View mMusicLayout;

    @BindView(R.id.tv_music_name)
    TextView mMusicTitle;

    @BindView(R.id.iv_music_cover)
    KwaiImageView mMusicCover;

    @BindView(R.id.fl_images_layout)
    FrameLayout mPicLayout;

    @BindView(R.id.iv_back)
    View mBackIv;

    @BindView(R.id.tv_cmt_view)
    View mCmtView;

    @BindView(R.id.tv_more)
    TextView mMoreTv;

    @BindView(R.id.like_lottie)
    FixLottieView mLikeLottie;

    @BindView(R.id.loading_pb_view)
    View mLoadingView;

    @BindView(R.id.iv_like_heart_anim)
    ImageView mLikeHeart;

    @BindView(R.id.rv_quick_cmt)
    RecyclerView mQuickCmt;

    @BindView(R.id.vip_label)
    View mVipView;

    /**
     * Id taken from the intent extra "mid"; onCreate finishes the page when it is empty, so every
     * later method can rely on it being set.
     */
    private String momentId;

    /**
     * Created once in showVideoView and nulled in releaseResources; playVideo, onPause and the
     * play icon all check it for null first.
     */
    private CardVideoPlayerView videoPlayer;

    private ImageView videoPlayIcon;

    /**
     * Current moment: the cached one from start, later replaced by the loaded response in
     * loadData. It is null until one of them is available, which is why most handlers check it.
     */
    private Moment moment;

    /**
     * Caller's source code from the "from" extra, default 0; it is passed to the logging and menu
     * helpers, and the value 1 changes the time format in updateDescText.
     */
    private int fromType;

    /**
     * Wall-clock time of the last onResume with a moment present, or of the first load if that
     * came later; onPause subtracts it to report play time.
     */
    private long resumeTime;

    private SlideImagesView imagesView;

    private DetailTextView detailTextView;

    private CommentEmojiDialog emojiDialog;

    private CommentListFragment commentListFragment;

    private QuickCommentAdapter quickCommentAdapter;

    /**
     * The latest ACTION_UP event seen by dispatchTouchEvent; playLikeAnimation centres the heart
     * on its raw coordinates.
     */
    private MotionEvent lastTouchEvent;

    /**
     * One helper per activity for the more and music menus, like toggling, music binding and the
     * rotation of the music view.
     */
    private SquareMoreHelper actionHelper = new SquareMoreHelper();

    /**
     * Static slot shared by all instances: start writes it and getCachedMoment reads it back only
     * for a matching id.
     */
    private static Moment cachedMoment;

    /**
     * Source of the random tilt for the double-tap heart.
     */
    private final Random random = new Random();

    /**
     * 立即展示，不onActivityResult
     */
    public static void startByMid(Context context, String mid, int from) {
        // Empty ids are dropped, and so is the launch when LiveWindowService.showFloatBlockToast()
        // returns true.
        if (TextUtils.isEmpty(mid) || LiveWindowService.showFloatBlockToast()) {
            return;
        }

        Intent intent = new Intent(context, SquareDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("from", from);
        context.startActivity(intent);
        // Posted after the launch so any subscribed instance of this page runs OnPageInEvent and
        // finishes if it shows another moment or is not the current activity.
        EventBus.getDefault().post(new PairHolder("SquareDetailActivity", mid));
    }

    /**
     * 立即展示，不onActivityResult
     */
    public static void start(Context context, Moment moment, int from) {
        if (moment == null || LiveWindowService.showFloatBlockToast()) {
            return;
        }

        // Stored before startActivity so onCreate of the new instance finds it through
        // getCachedMoment and binds without waiting for the network.
        cachedMoment = moment;
        Intent intent = new Intent(context, SquareDetailActivity.class);
        intent.putExtra("mid", moment.getRealId());
        intent.putExtra("from", from);
        context.startActivity(intent);
        EventBus.getDefault().post(new PairHolder("SquareDetailActivity", moment.getRealId()));
    }

    /**
     * Returns the static moment only when its real id equals momentId; a null momentId or a
     * different id gives null, so a cached moment is not bound to another moment's page.
     */
    public static Moment getCachedMoment(String momentId) {
        if (cachedMoment != null && cachedMoment.getRealId().equals(momentId)) {
            return cachedMoment;
        }
        return null;
    }

    /**
     * Order matters here: the layout and ButterKnife binding come before any view access, and the
     * id check returns early so no listener or request is set up for an empty id.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_detail);
        StatusBarUtils.setStatusBar(this, null);
        StatusBarUtils.setTransparentStatusBar(this);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            momentId = getIntent().getStringExtra("mid");
            fromType = getIntent().getIntExtra("from", 0);
        }

        if (TextUtils.isEmpty(momentId)) {
            finish();
            return;
        }
        ((FrameLayout.LayoutParams) mBackIv.getLayoutParams()).topMargin = CommonTitleBar.getTitleTop() + ScreenUtils.dpToPx(21);

        // With a cached moment the header is bound at once; otherwise showLoading2 covers the page
        // until loadData succeeds. loadData runs in both cases and decides for itself whether a
        // fetch is needed.
        moment = getCachedMoment(momentId);
        if (moment == null) {
            showLoading2();
        } else {
            bindMomentInfo();
        }

        bindClickListeners();
        loadData();
        // Runs last, after moment is set, so the adapter receives the cached moment, or null when
        // nothing was cached.
        initQuickComment();
    }

    /**
     * Builds the horizontal quick-comment strip from the common config's squareCommentTexts;
     * tapping an item opens the emoji dialog with that item's position and reply id.
     */
    private void initQuickComment() {
        quickCommentAdapter = new QuickCommentAdapter(this, false, (position, replyToId) -> {
            showCommentEmojiDialog(position, replyToId);
        });
        mQuickCmt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mQuickCmt.setAdapter(quickCommentAdapter);

        quickCommentAdapter.setItems(RequestHelper.getCommonConfig().squareCommentTexts);
        quickCommentAdapter.bindSource(FeedSourceUtils.getSourceName(fromType), moment);
    }

    /**
     * Each listener reads moment at click time, so the same listeners work whether the moment came
     * from the cache or from a later load; the more and music handlers do nothing while it is
     * null.
     */
    private void bindClickListeners() {
        // 评论弹窗
        ClickUtils.setClickListener(mCmtView, v -> showCommentEmojiDialog(0, ""));
        // 评论列表
        ClickUtils.setClickListener(mCmtTv, v -> showCommentList());
        // 点赞
        mLikeIv.setOnClickListener(v -> doLike(false));
        // 关注
        ClickUtils.setClickListener(mFollowTv, v -> followAuthor());
        // 返回按钮
        ClickUtils.setClickListener(mBackIv, v -> onBackPressed());
        // 更多操作
        ClickUtils.setClickListener(mMoreTv, v -> {
            if (moment != null) {
                // The third argument tells the helper whether the signed-in user wrote this
                // moment.
                actionHelper.showMomentMore(this, moment, TextUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId()), fromType);
            }
        });
        // 更多音乐操作
        ClickUtils.setClickListener(mMusicLayout, v -> {
            if (moment != null && moment.musicInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("scene", "2");
                bundle.putString("targetID", moment.authorInfo.getId());
                bundle.putString("songid", moment.musicInfo.musicId);
                bundle.putString("itemid", moment.getRealId());
                // The music click is logged whenever music info exists, but the menu opens only
                // for a non-empty music id.
                EventLogger.logEvent("CLICK_MUSIC_BUTTON", bundle);

                if (!TextUtils.isEmpty(moment.musicInfo.musicId)) {
                    actionHelper.showMusicMenu(this, moment, fromType);
                }
            }
        });
    }

    /**
     * Fills the header, text, description, follow state, counts and like state from moment. It is
     * called from onCreate for a cached moment and again from loadData on success, so most
     * branches set both the shown and the hidden state rather than assuming fresh views.
     */
    private void bindMomentInfo() {
        if (moment == null || moment.authorInfo == null) {
            return;
        }

        mNameTv.getPaint().setFakeBoldText(true);
        mNameTv.setText(moment.authorInfo.getName());
        // 加V
        if (User.isOfficial(moment.authorInfo.getId())) {
            mNameTv.setCompoundDrawablePadding(ScreenUtils.dpToPx(4));
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.msg_icon_offical_large, 0);
        } else {
            mNameTv.setCompoundDrawablePadding(0);
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The badge shows only when the author is VIP and the common config enables it; the name
        // then gets 28dp less width (screen minus 200dp instead of 172dp). Example on a 1080px
        // screen at 3x density: 1080 - 600 = 480px versus 1080 - 516 = 564px.
        if (moment.authorInfo.isVip() && RequestHelper.getCommonConfig().vipMoment()) {
            ViewUtils.show(mVipView);
            if (moment.authorInfo.isSVip()) {
                mVipView.setBackgroundResource(R.drawable.vip_icon_svip_small);
            } else {
                mVipView.setBackgroundResource(R.drawable.vip_icon_vip_small);
            }
            mNameTv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(200));
        } else {
            ViewUtils.hide(mVipView);
            mNameTv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(172));
            // Without the badge the follow button is anchored to the right of the name.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFollowTv.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.tv_user_name);
        }

        AvatarLoader.setUserAvatar(moment.authorInfo, mAvatarIv);
        // Opens the author's profile with source 7 and this moment's real id and llsid.
        ClickUtils.setDebouncedClickListener(mAvatarIv, v -> {
            ProfileActivity.startProfileWithIds(SquareDetailActivity.this, moment.authorInfo, 7, moment.getRealId(), moment.llsid);
        });
        mAgeTv.setAge(moment.authorInfo);
        // The friend label is tinted red for female authors and blue otherwise, then shown only
        // for friends.
        if (moment.authorInfo.gender == User.Gender.FEMALE) {
            mFriendTv.setTextColor(ResourceUtils.getColor2(R.color.maincolor_red));
        } else {
            mFriendTv.setTextColor(ResourceUtils.getColor2(R.color.maincolor_blue));
        }
        if (moment.authorInfo.isFriend()) {
            ViewUtils.show(mFriendTv);
        } else {
            ViewUtils.hide(mFriendTv);
        }
        // Item type 3 is rendered by the DetailTextView that updateMediaView adds, so the plain
        // content row is hidden for it, as it is for empty content.
        if (TextUtils.isEmpty(moment.getContent()) || moment.itemType == 3) {
            ViewUtils.hide(mContentTv);
        } else {
            mContentTv.setText(moment.getContent());
            ViewUtils.show(mContentTv);
        }

        // 状态异常
        if (moment.status == 0 ||
                (System.currentTimeMillis() - moment.getCreateTime()) <= 900000L) {
            // A moment with status 0, or one created no more than 900000 ms (15 minutes) ago, gets
            // the normal time and place line. Any other status older than that shows the
            // send-failed text and opens the resend dialog on tap. Example: status 2 created 10
            // minutes ago shows the normal line; the same moment at 20 minutes old shows the
            // failure.
            updateDescText();
            // Clears a resend listener left over from an earlier binding.
            mDescTv.setOnClickListener(null);

        } else {
            mDescTv.setText(R.string.moments_send_fail);
            ClickUtils.setDebouncedClickListener(mDescTv, (v) -> showResendDialog(moment));
        }

        // firstInit true makes the follow views change state without fading.
        updateFollowView(true);

        mCmtTv.setText(String.valueOf(moment.cmtCnt));
        // A negative like count is shown as 0.
        mLikeTv.setText(moment.likeCnt < 0 ? "0" : String.valueOf(moment.likeCnt));
        mLikeIv.setSelected(moment.liked);

        // updateMediaView sizes its views from mPicLayout's measured height, so it runs after 500
        // ms instead of inline; the isFinishing check skips it when the page has closed in the
        // meantime.
        HandlerHelper.postDelayed(() -> {
            if (!isFinishing()) {
                updateMediaView();
            }
        }, 500);
        SquareMoreHelper.logTalkDetail(fromType, moment, "click");
    }

    /**
     * Picks one of three follow states. Friends and the signed-in user's own moments disable the
     * button and hide it; followStatus 0 shows the follow text; any other status shows the
     * followed icon and then hides both views. Fading is used only while the page is resumed and
     * the call is not the first init, as when a follow event arrives; otherwise the views switch
     * at once. Each branch first checks the button's current visibility and acts only on a change
     * from it.
     */
    private void updateFollowView(boolean firstInit) {
        LogManager.logInfo(logTag, "updateFollowView->" + firstInit);
        if (moment == null || moment.authorInfo == null) {
            ViewUtils.hide(mFollowIv);
            ViewUtils.hide(mFollowTv);
            return;
        }
        if (moment.authorInfo.isFriend() || TextUtils.equals(KwaiApp.ME.getId(), moment.authorInfo.userId)) {
            mFollowTv.setEnabled(false);
            if (mFollowTv.getVisibility() != View.GONE) {
                if (isPageResumed() && !firstInit) {
                    fadeFollowView(false);
                } else {
                    ViewUtils.hide(mFollowIv);
                    ViewUtils.hide(mFollowTv);
                }
            }
        } else if (moment.authorInfo.followStatus == 0) {
            // 从隐藏到显示
            if (mFollowTv.getVisibility() != View.VISIBLE) {
                mFollowTv.setEnabled(true);
                ViewUtils.hide(mFollowIv);
                ViewUtils.show(mFollowTv);
                mFollowTv.setText(R.string.follow);
                if (isPageResumed() && !firstInit) {
                    fadeFollowView(true);
                } else {
                    mFollowTv.setAlpha(1.0f);
                }
            }
        } else {
            if (mFollowTv.getVisibility() != View.GONE) {
                mFollowTv.setEnabled(false);
                // The followed icon is shown first so the fade below has something to fade out;
                // without a fade both views are hidden at once.
                ViewUtils.show(mFollowIv);
                ViewUtils.show(mFollowTv);
                mFollowTv.setText("");
                mFollowTv.setEnabled(false);
                if (isPageResumed() && !firstInit) {
                    fadeFollowView(false);
                } else {
                    ViewUtils.hide(mFollowIv);
                    ViewUtils.hide(mFollowTv);
                }
            }
        }
    }

    /**
     * Drives alpha from 0 to 1 over 500 ms: show fades the follow text in, otherwise the text and
     * the followed icon fade out together. Only alpha is animated; visibility stays as the caller
     * set it.
     */
    private void fadeFollowView(boolean show) {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Reads the animator captured from the enclosing scope, which is the same
                        // object passed in as animation.
                        float progress = (float) fadeAnimator.getAnimatedValue();
                        if (show) {
                            mFollowTv.setAlpha(progress);
                        } else {
                            mFollowTv.setAlpha(1 - progress);
                            mFollowIv.setAlpha(1 - progress);
                        }
                    }
                });
        fadeAnimator.setDuration(500);
        fadeAnimator.start();
    }

    /**
     * Writes "time · place" into mDescTv and copies the result into moment.descText. The place
     * comes from poiInfo with its 距离 marker removed; without one, a non-zero status or the user's
     * own moment falls back to the sending-location string. Example: time "2h" and location
     * "距离1.2km" give "2h · 1.2km"; with no place, only the time is shown.
     */
    private void updateDescText() {
        String loc = "";
        if (moment.poiInfo != null) {
            loc = moment.poiInfo.getLocation();
        }
        if (!TextUtils.isEmpty(loc)) {
            loc = loc.replace("距离", "");
        } else if (moment.status != 0 || TextUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId())) {
            loc = ResourceUtils.getString(R.string.moments_sending_loc);
        }

        String timeStr;
        // A sending moment shows the in-sending text instead of a time; fromType 1 is passed to
        // getTimeStr as its flag.
        if (moment.isSending()) {
            timeStr = ResourceUtils.getString(R.string.moments_in_sending);
        } else {
            timeStr = moment.getTimeStr(fromType == 1);
        }

        if (TextUtils.isEmpty(loc)) {
            mDescTv.setText(timeStr);
        } else {
            mDescTv.setText(timeStr + " · " + loc);
        }

        moment.descText = mDescTv.getText().toString();
    }

    /**
     * Adds the media view for the moment's type to mPicLayout, each guarded by a null check, so a
     * second call after loadData does not stack views. Type 3 gets a DetailTextView; otherwise a
     * video takes precedence over images, and music is bound for both.
     */
    private void updateMediaView() {
        if (moment == null || moment.authorInfo == null) {
            return;
        }

        if (moment.itemType == 3) {
            if (detailTextView == null) {
                detailTextView = new DetailTextView(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mPicLayout.addView(detailTextView, params);
                detailTextView.setData(moment);
                // Single taps are ignored on the text card; a double tap likes the moment.
                detailTextView.setOnClickListener(new ClickUtils.SideClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                    }

                    @Override
                    public void onDoubleClick(View v) {
                        doLike(true);
                    }
                });
            }

        } else {
            if (moment.videoInfo != null) {
                showVideoView();

            } else if (moment.imageInfos != null && moment.imageInfos.size() > 0) {
                if (imagesView == null) {
                    imagesView = new SlideImagesView(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mPicLayout.addView(imagesView, params);
                    imagesView.setBarTop(CommonTitleBar.getTitleTop() + ScreenUtils.dpToPx(8));

                    // The images listener calls doLike(true), the gesture path that plays the
                    // heart and never unlikes.
                    imagesView.setImagesListener(() -> doLike(true));
                    if (moment.musicInfo != null) {
                        // The music info is tagged with this moment's id before setMoment hands
                        // both to the slide view.
                        moment.musicInfo.itemId = moment.getRealId();
                    }
                    imagesView.setMoment(moment, mPicLayout.getMeasuredHeight());
                    // If the page is already resumed, onResume's resume call has already passed,
                    // so the slides are started here.
                    if (isPageResumed()) {
                        imagesView.resumeIfReady();
                    }
                }
            }
            updateMusicView();
        }

    }

    private void updateMusicView() {
        actionHelper.bindMusicView(moment, mMusicLayout, mMusicTitle, mMusicCover);
    }

    /**
     * Sizes the player to the screen width and fits its height to mPicLayout, choosing a texture
     * scale and flip flag for one of three cases. A zero width or height is rejected first, which
     * also keeps the divisions below from dividing by zero.
     */
    private void showVideoView() {
        if (moment.videoInfo.width == 0 || moment.videoInfo.height == 0) {
            LogManager.logError(logTag, "showVideoView video size 0");
            return;
        }
        if (videoPlayer == null) {
            videoPlayer = new CardVideoPlayerView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            // 拉伸矩阵
            float scale = 1.00001f;
            int videoHeight = moment.videoInfo.height;
            int videoWidth = moment.videoInfo.width;
            int screenWidth = ScreenUtils.getScreenWidth();
            // Height the video would take at full screen width. Example: a 720x1280 video on a
            // 1080px screen gives 1080 * 1280 / 720 = 1920.
            int recalHeight = screenWidth * videoHeight / videoWidth;
            int maxHeight = mPicLayout.getMeasuredHeight();
            boolean flip = false;
            // 视频高大于容器高度
            if (recalHeight >= maxHeight) {
                // Too tall for the container: the height stays at maxHeight and the texture is
                // scaled by recalHeight / maxHeight. With the example above and maxHeight 1600:
                // 1382400 / 1152000 = 1.2.
                scale = (screenWidth * videoHeight) * 1.0f / (videoWidth * maxHeight);
            } else if (videoHeight * 9 >= videoWidth * 16) {
                // Shorter than the container but at least 9:16 tall: flip is set and the scale is
                // maxHeight / recalHeight. Example: 1080x1920 video, screen 1080, maxHeight 2000
                // gives recalHeight 1920, and 1920 * 9 equals 1080 * 16, so scale = 2160000 /
                // 2073600 ≈ 1.042.
                flip = true;
                scale = (maxHeight * videoWidth) * 1.0f / (screenWidth * videoHeight);
            } else {
                // Otherwise, for example a 1920x1080 video giving recalHeight 607, the player is
                // only that tall and the scale keeps its initial value.
                maxHeight = recalHeight;
            }

            params.width = screenWidth;
            params.height = maxHeight;
            mPicLayout.addView(videoPlayer, params);
            videoPlayer.setTextureScale(scale, flip);
            videoPlayer.setAudioEnabled(true);
            videoPlayer.setPosterUri(moment.videoInfo.getCoverImgUrl(), screenWidth, maxHeight);

            // The play icon overlays the centre, 104dp narrower than the screen and 200dp shorter
            // than the player, and starts invisible at alpha 0. Single taps pause or resume the
            // player and the music rotation; a double tap likes.
            videoPlayIcon = new ImageView(this);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(104)), maxHeight - ScreenUtils.dpToPx(200));
            iconParams.gravity = Gravity.CENTER;
            mPicLayout.addView(videoPlayIcon, iconParams);
            videoPlayIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            videoPlayIcon.setImageResource(R.drawable.explore_icon_detail_videoplay);
            videoPlayIcon.setAlpha(0f);
            videoPlayIcon.setOnClickListener(new ClickUtils.SideClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Taps do nothing until the player reports prepared; the icon's alpha mirrors
                    // the paused state.
                    if (videoPlayer != null && videoPlayer.isPrepared()) {
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.pause();
                            videoPlayIcon.setAlpha(1f);
                            actionHelper.pauseRotation();
                        } else {
                            videoPlayer.start();
                            videoPlayIcon.setAlpha(0f);
                            actionHelper.resumeRotation();
                        }
                    }
                }

                @Override
                public void onDoubleClick(View v) {
                    doLike(true);
                }
            });

            // When the view is created after onResume, playback starts here, since onResume's
            // playVideo found no player.
            if (isPageResumed()) {
                playVideo();
            }
        }
    }

    private void playVideo() {
        if (moment != null && moment.videoInfo != null && videoPlayer != null && !videoPlayer.isPlaying()) {
            String url = moment.videoInfo.getVideoUrl();
            String key = Md5Util.md5Hex(url);

            if (!videoPlayer.isPrepared()) {
                LogManager.logInfo(logTag, "statPlay play->" + url);
                // 本地文件路径
                if (url.startsWith("file://")) {
                    try {
                        videoPlayer.setLooping(true);
                        // new URI throws on a malformed URL; the exception is logged and no source
                        // is set.
                        videoPlayer.setCacheFile(new File(new URI(url)));
                    } catch (URISyntaxException e) {
                        LogManager.logException(logTag, "statPlay play->" + url, e);
                    }
                } else {
                    videoPlayer.setLooping(true);
                    videoPlayer.playUrl(url, "", key);
                }

            } else {
                LogManager.logInfo(logTag, "statPlay resume->" + url);
                videoPlayer.start();
            }
        }
    }

    @Override
    protected void onPause() {
        // Pauses video, slides and music rotation, then logs the time since resumeTime. If no
        // resume time was recorded, it is set to now first, so the logged duration is 0 instead of
        // the whole epoch value.
        super.onPause();
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (imagesView != null) {
            imagesView.pause(true);
        }
        actionHelper.pauseRotation();
        if (moment != null) {
            if (resumeTime == 0) {
                resumeTime = System.currentTimeMillis();
            }
            SquareMoreHelper.logPlay(moment, fromType, "click", System.currentTimeMillis() - resumeTime);
        }
    }

    @Override
    protected void onResume() {
        // Mirror of onPause. The click log and resumeTime are set only once a moment exists;
        // loadData covers the case where the moment arrives after this.
        super.onResume();
        playVideo();
        if (imagesView != null) {
            imagesView.resume();
        }
        actionHelper.resumeRotation();
        if (moment != null) {
            resumeTime = System.currentTimeMillis();
            SquareMoreHelper.logClick(moment, fromType, "click");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player, the slide and text views and the shared AudioPlayer.
        releaseResources();
    }

    @Override
    protected void onSwipeBack() {
        // Swipe gestures do not go back while the more menu is open.
        if (!actionHelper.isMenuShowing()) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible comment list with the slide-out animation; only when none is
        // visible does the page post IntPair(getPageIndex(), fromType) and leave.
        if (commentListFragment != null && commentListFragment.isVisible()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .hide(commentListFragment)
                    .commitAllowingStateLoss();

        } else {
            EventBus.getDefault().post(new IntPair(getPageIndex(), fromType));
            super.onBackPressed();
        }
    }

    /**
     * The dialog is created once and reused; only the reply id changes between openings. On a
     * successful send the dialog is dismissed, the local count goes up by one, and the reply is
     * forwarded to the comment list when it exists.
     */
    private void showCommentEmojiDialog(int position, String replyToId) {
        if (moment == null) {
            return;
        }
        if (emojiDialog == null) {
            emojiDialog = new CommentEmojiDialog();
            emojiDialog.setMomentId(momentId);
            emojiDialog.setMoment(moment);
            emojiDialog.setSource(moment.llsid, FeedSourceUtils.getSourceName(fromType));
            emojiDialog.setOnSendSuccess(cmt -> {
                ToastUtil.showToast(R.string.send_comment_success);
                emojiDialog.dismissAllowingStateLoss();
                moment.cmtCnt++;
                mCmtTv.setText(String.valueOf(moment.cmtCnt));

                if (commentListFragment != null) {
                    commentListFragment.onReplySuccess(cmt);
                }
            });
        }
        emojiDialog.setReplyToId(replyToId);
        emojiDialog.show(getSupportFragmentManager(), "cmt_emoji_dialog");
        // Logs the comment click with type 1; the list's onShown logs type 2.
        SquareMoreHelper.logCommentClick(fromType, moment, replyToId, 1);
    }

    /**
     * The fragment is added to root_view on first use and only shown afterwards, so its state
     * survives between openings; onBackPressed hides it again. It is set up with the count and
     * author flag known at that point, or 0 and false when moment is null.
     */
    private void showCommentList() {
        if (commentListFragment == null) {
            commentListFragment = new CommentListFragment();
            boolean isAuthor = moment != null && moment.authorInfo != null && KwaiApp.ME.userId.equals(moment.authorInfo.userId);
            commentListFragment.setCommentInfo(momentId, isAuthor, moment != null ? moment.cmtCnt : 0);
            commentListFragment.setSource((moment != null ? moment.llsid : ""), FeedSourceUtils.getSourceName(fromType));
            commentListFragment.setDialogCallback(new CommentDialogCallback() {
                @Override
                public void onShown() {
                    SquareMoreHelper.logCommentClick(fromType, moment, "", 2);
                }
            });

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .add(R.id.root_view, commentListFragment, "cmt_list_fragment")
                    .commitAllowingStateLoss();

        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .show(commentListFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Requests the detail only when nothing was cached or the cached moment has status 0, so a
     * cached moment with any other status is shown as it is. On success the response replaces
     * moment and the header is bound again; the click is logged here if the page was resumed
     * before the data arrived.
     */
    private void loadData() {
        if (moment == null || moment.status == 0) {
            KwaiApp.getKinderService()
                    .squareDetail(momentId)
                    .map(new ResultUnwrapper<>())
                    .subscribe(response -> {
                        LogManager.logDebug(logTag, "loadData success");
                        SquareDetailActivity.this.hideLoading2();
                        this.moment = response.momentInfo;
                        bindMomentInfo();
                        if (resumeTime == 0 && isPageResumed()) {
                            resumeTime = System.currentTimeMillis();
                            SquareMoreHelper.logClick(moment, fromType, "click");
                        }

                    }, t -> {
                        LogManager.logError(logTag, "loadData error->" + t);
                        hideLoading2();
                        if (!isFinishing()) {
                            // Error code 3 closes the page with a pending deleted toast, but only
                            // when there is no cached moment with a clientSeq; any other error
                            // shows a failure toast and keeps the page open.
                            int errorCode = ExceptionHandler.getErrorCode2(t);
                            if (errorCode == 3) {
                                if (moment == null || TextUtils.isEmpty(moment.clientSeq)) {
                                    ToastUtil.savePendingActivityToast(null, getString(R.string.moments_detail_deleted));
                                    finish();
                                }
                            } else {
                                hideLoading2();
                                ExceptionHandler.showErrorRes(t, R.string.moments_detail_fail);
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing unless moment is set and its author has followStatus 0. An incomplete profile
     * gets the profile guide and a social ban gets the bind-phone dialog; otherwise the follow
     * request is sent with source 3. onUserFollow updates the button when a matching FollowItem
     * event arrives.
     */
    private void followAuthor() {
        if (moment != null && moment.authorInfo.followStatus == 0) {
            if (!KwaiApp.ME.isProfileComplete()) {
                CommonDialog.showProfileGuide(this, 3);
            } else if (KwaiApp.ME.socialBan) {
                BindPhoneDialogHelper.showBindPhoneDialog(this);
            } else {
                UserInfoManager.getInstance().followUser(moment.authorInfo.userId, 3, moment.itemId, moment.llsid, null);
                SquareMoreHelper.logFollowClick(moment.authorInfo, moment.itemId);
            }
        }
    }

    /**
     * Keeps only ACTION_UP events, the release point of the latest tap, so the heart appears under
     * the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastTouchEvent = ev;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * likeOp true comes from the double-tap paths and false from the like button. After the
     * profile and ban checks, a double tap always plays the heart but toggles only when not yet
     * liked, so it never unlikes; the button toggles either way. Example: with liked true, a
     * double tap plays the heart without toggling, while the button toggles.
     */
    private void doLike(boolean likeOp) {
        LogManager.logInfo(logTag, "likeOp->" + likeOp);
        if (!KwaiApp.ME.isProfileComplete()) {
            CommonDialog.showProfileGuide(this, 4);
        } else if (KwaiApp.ME.socialBan) {
            BindPhoneDialogHelper.showBindPhoneDialog(this);
        } else {
            if (likeOp) {
                playLikeAnimation();
            }
            if (moment != null && (!moment.liked || !likeOp)) {
                actionHelper.toggleLike(moment, likeOp, fromType);
            }
        }
    }

    /**
     * Reacts to like changes for this item id, showing the count already held in moment.likeCnt. A
     * like hides the static icon (alpha 0) and plays the one-shot Lottie heart in its place; an
     * unlike restores the icon and hides the animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentLikeEvent(FlagState event) {
        if (event == null || moment == null || !TextUtils.equals(moment.itemId, event.text)) {
            return;
        }

        if (event.selected) {
            // 加赞
            mLikeTv.setText(String.valueOf(moment.likeCnt));
            mLikeIv.setSelected(true);
            mLikeIv.setAlpha(0f);
            ViewUtils.show(mLikeLottie);
            LottieUtils.loadAnimation(mLikeLottie, "lottie/square/images", "lottie/square/explore_icon_detail_like.json");
            mLikeLottie.setRepeatCount(0);
            mLikeLottie.playAnimation();

        } else {
            // 取消赞
            mLikeTv.setText(String.valueOf(moment.likeCnt));
            mLikeIv.setSelected(false);
            mLikeIv.setAlpha(1f);
            ViewUtils.hide(mLikeLottie);
        }
    }

    private void playLikeAnimation() {
        // Nothing plays before any ACTION_UP has been seen.
        if (lastTouchEvent == null) {
            return;
        }

        mLikeHeart.clearAnimation();
        // Random tilt from -20 to 19 degrees.
        mLikeHeart.setRotation(random.nextInt(40) - 20);
        // Centres the heart on the touch point and lifts it by a quarter of its height. Example:
        // with a 100px drawable and a touch at raw (500, 800), x = 450 and y = 800 - 50 - 25 =
        // 725.
        mLikeHeart.setX(lastTouchEvent.getRawX() - mLikeHeart.getDrawable().getIntrinsicWidth() / 2);
        mLikeHeart.setY(lastTouchEvent.getRawY() - mLikeHeart.getDrawable().getIntrinsicHeight() / 2 - mLikeHeart.getDrawable().getIntrinsicHeight() / 4);

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(mLikeHeart, "scaleX", 2.4f, 1f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(mLikeHeart, "scaleY", 2f, 1f);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(mLikeHeart, "alpha", 0f, 1f);

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(mLikeHeart, "scaleX", 1f, 2f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(mLikeHeart, "scaleY", 1f, 2f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(mLikeHeart, "alpha", 1f, 0f);

        // Zoom-in: alpha goes from 0 to 1 while the heart shrinks from 2.4x/2x to 1x over 500 ms
        // on an elastic curve.
        final AnimatorSet zoomInSet = new AnimatorSet();
        zoomInSet.setInterpolator(new ElasticInterpolator(1, 0.6f));
        zoomInSet.setDuration(500L);
        zoomInSet.playTogether(alpha1, scaleY1, scaleX1);

        // Fade-out: scales from 1x to 2x and alpha to 0 over 300 ms, starting 600 ms after start,
        // so the two sets do not overlap and the whole effect lasts 900 ms.
        final AnimatorSet fadeInSet = new AnimatorSet();
        fadeInSet.setInterpolator(new DecelerateInterpolator2());
        fadeInSet.setDuration(300L);
        fadeInSet.playTogether(scaleX2, scaleY2, alpha2);
        fadeInSet.setStartDelay(600L);

        // The fade set's listener makes the heart visible on start and GONE when it ends.
        fadeInSet.addListener(new ViewAnimations.SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLikeHeart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLikeHeart.setVisibility(View.GONE);
            }
        });

        // Both sets start together; the delay on the fade set does the sequencing.
        zoomInSet.start();
        fadeInSet.start();
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    /**
     * Stops, releases and nulls the player so later playVideo or onPause calls skip it. It also
     * releases the slide and text views, releases the shared AudioPlayer and clears its callback,
     * and stops the music rotation.
     */
    public void releaseResources() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
            videoPlayer = null;
        }

        if (imagesView != null) {
            imagesView.release();
        }
        if (detailTextView != null) {
            detailTextView.release();
        }

        AudioPlayer.getInstance().release();
        AudioPlayer.getInstance().setCallback((AudioPlayer.CanPlayCallback) null);

        actionHelper.stopRotation();
    }

    /**
     * Returns -1 when no moment is set, otherwise 0; sent with fromType in the IntPair posted on
     * back.
     */
    public int getPageIndex() {
        return moment == null ? -1 : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCmtCountEvent(CommentCountEvent event) {
        // Applies a comment-count event only for this momentId; the count is cast to int.
        if (event == null || moment == null || !TextUtils.equals(momentId, event.itemId)) {
            return;
        }
        moment.cmtCnt = (int) event.commentCount;
        mCmtTv.setText(String.valueOf(moment.cmtCnt));
    }

    /**
     * Maps the follow response onto the author: follow with mutual sets relationship 1 and
     * followStatus 2, follow alone sets followStatus 1, and unfollow sets 0. It then refreshes
     * with firstInit false so the change can fade.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollow(FollowItem event) {
        if (event != null && moment != null && TextUtils.equals(moment.authorInfo.getId(), event.text)) {
            FollowActResponse followActResponse = event.followResponse;
            if (followActResponse.isFollow) {
                if (followActResponse.mutualFollow) {
                    moment.authorInfo.relationship = 1;
                    moment.authorInfo.followStatus = 2;
                } else {
                    moment.authorInfo.followStatus = 1;
                }
            } else {
                moment.authorInfo.followStatus = 0;
            }
            updateFollowView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder textHolder) {
        // Empty texts are ignored; a text matching the author id resets follow status and
        // relationship to 0.
        if (textHolder == null || StringUtils.isEmpty(textHolder.text)) {
            return;
        }
        LogManager.logDebug(logTag, "onUnbindEvent->" + textHolder.text);
        if (moment != null && TextUtils.equals(moment.authorInfo.getId(), textHolder.text)) {
            moment.authorInfo.followStatus = 0;
            moment.authorInfo.relationship = 0;
            updateFollowView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentUpdate(MomentStatusEvent event) {
        if (event == null) {
            return;
        }
        LogManager.logDebug(logTag, "onMomentUpdate->" + event.itemId + "," + event.status);
        // Reloads only for the signed-in user's own moment when the event moment equals it and
        // reports status 0, so a finished publish refreshes this page.
        if (moment != null && moment.authorInfo != null && TextUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId())
                && moment.equals(event.moment) && event.status == 0) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDel(final StringPair pair) {
        LogManager.logDebug(logTag, "MomentDelEvent->" + momentId + "," + pair.key);
        // Builds a probe Moment from the pair's key as item id and value as clientSeq and compares
        // it with equals. Only the user's own moment is matched; the toast is saved only when this
        // page is in front, and the page finishes either way.
        if (pair != null && moment != null && moment.authorInfo != null && TextUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId())) {
            Moment m = new Moment();
            m.itemId = pair.key;
            m.clientSeq = pair.value;
            if (moment.equals(m)) {
                if (isPageResumed()) {
                    ToastUtil.savePendingActivityToast(null, ResourceUtils.getString(R.string.moments_detail_deleted));
                }
                finish();
            }
        }
    }

    @Override
    protected void onSwipeDirection(int direction) {
        // Direction 1 opens the author's profile with the same arguments as the avatar tap.
        if (direction == 1 && moment != null && moment.authorInfo != null) {
            ProfileActivity.startProfileWithIds(this, moment.authorInfo, 7, moment.getRealId(), moment.llsid);
        }
    }

    /**
     * Without network only a toast is shown. The dialog offers delete as the negative button and
     * resend as the positive; resend hands the target to MomentPublishManager and refreshes the
     * description line.
     */
    private void showResendDialog(final Moment target) {
        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.home_loading_fail);
            return;
        }

        CustomDialog.CustomDialogFactory factory = new CustomDialog.CustomDialogFactory(this);
        factory.setTitle(R.string.resend).setMessage(R.string.resend_moment)
                .setNegativeButton(R.string.delete_moment, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        deleteMoment();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.resend, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 重发动态
                        MomentPublishManager.getInstance().republish(target, true, logTag);
                        updateDescText();
                        dialog.dismiss();
                    }
                });
        factory.show();
    }

    /**
     * Removes the moment from the publisher's failed list first. A moment with non-zero status is
     * removed locally by posting the StringPair at once; a status 0 moment is deleted through
     * MomentStore and the pair is posted only on success. The posted pair reaches onMomentDel,
     * which finishes this page.
     */
    private void deleteMoment() {
        if (moment != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("itemid", moment.getRealId());
            MomentPublishManager.getInstance().removeFailedMoment(moment);
            if (moment.status != 0) {
                EventBus.getDefault().post(new StringPair(moment.itemId, moment.clientSeq));
                EventLogger.logEvent("CLICK_DELETE_TALK_ITEM", bundle);

            } else {
                MomentStore.getInstance().deleteMoment(moment.itemId, new DataCallback() {
                    @Override
                    public void onDataSuccess(Object o) {
                        EventBus.getDefault().post(new StringPair(moment.itemId, moment.clientSeq));
                        EventLogger.logEvent("CLICK_DELETE_TALK_ITEM", bundle);
                    }

                    @Override
                    public void onDataError(Throwable t) {
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPageInEvent(PairHolder pair) {
        // Handles the launch announcement from start and startByMid. An instance showing another
        // moment finishes; one with the same id finishes unless it is the current activity.
        if (TextUtils.equals(pair.first, "SquareDetailActivity")) {
            if (!TextUtils.equals(pair.second, momentId)) {
                finish();
            } else {
                // 单例Activity
                if (KwaiApp.getActivityContext().getCurrentActivity() != this) {
                    finish();
                }
            }
        }
    }

    /**
     * Returns false when the down event lies inside the quick-comment strip's on-screen rectangle,
     * so drags on that list scroll it instead of swiping the page. Example: with the strip at (0,
     * 1800) sized 1080x120, a down event at y 1850 is inside, so there is no swipe.
     */
    @Override
    protected boolean canSwipe(MotionEvent downEvent, MotionEvent moveEvent) {
        if (mQuickCmt != null) {
            int[] location = new int[2];
            mQuickCmt.getLocationOnScreen(location);
            int targetX = location[0];
            int targetY = location[1];
            if (downEvent.getX() < targetX || downEvent.getX() > targetX + mQuickCmt.getWidth() ||
                    downEvent.getY() < targetY || downEvent.getY() > targetY + mQuickCmt.getHeight()) {
                return true;
            }
            return false;
        }
        return true;
    }

}
