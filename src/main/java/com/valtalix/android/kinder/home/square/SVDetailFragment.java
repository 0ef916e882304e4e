/*
 * Shows one moment as a full-screen pager page: the author header, text, time and place line,
 * like, comment and follow controls, a music strip, and a media area holding a video player, an
 * image slider or a text card. The content layout is taken from the host activity's pool or
 * inflated (asynchronously from API 23 on), bound with ButterKnife and filled by renderMoment,
 * then handed back to the pool in onDestroyView. After drawing from the local Moment it fetches
 * fresh counts from the server and keeps them current through main-thread EventBus handlers.
 * Visibility callbacks start and pause media and log watch time, and page selection decides
 * whether a like plays its animation.
 */
package com.valtalix.android.kinder.home.square;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.AsyncLayoutInflater;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.util.NetworkUtils3;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.comment.CommentCountEvent;
import com.valtalix.android.kinder.home.response.FollowActResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.widget.DetailTextView;
import com.valtalix.android.kinder.home.widget.GuideListenerProvider;
import com.valtalix.android.kinder.home.widget.SlideImagesView;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.response.MomentDetailResponse;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.model.CommentHolder;
import com.valtalix.android.kinder.moments.model.FlagState;
import com.valtalix.android.kinder.moments.model.FollowItem;
import com.valtalix.android.kinder.moments.model.StringPair;
import com.valtalix.android.kinder.publish.events.MomentStatusEvent;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.FixLottieView;
import com.valtalix.android.kinder.widget.UserAgeView;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.valtalix.android.kinder.widget.viewpager.PageSelectListener;
import com.valtalix.android.kinder.widget.viewpager.PageVisibilityListener;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pager page for a single moment; it implements the pager's visibility and selection listeners so
 * that playback, logging and the like animation follow which page is current.
 */
public class SVDetailFragment extends BaseFragment implements PageVisibilityListener, PageSelectListener {
    private CardVideoPlayerView videoPlayer;
    private SlideImagesView imagesView;
    private DetailTextView detailTextView;
    private ImageView playIcon;

    /**
     * Root of the pooled or inflated detail layout; it is null until inflation finishes and again
     * after onDestroyView, so the bound view fields are only usable in between.
     */
    View contentView;
    /**
     * Empty FrameLayout returned as the fragment's view; the content layout is added into it once
     * available, which lets onCreateView return at once even when inflation is asynchronous.
     */
    FrameLayout container;
    @BindView(R.id.rl_content_layout)
    View mContentLayout;
    @BindView(R.id.fl_images_layout)
    FrameLayout mPicLayout;
    @BindView(R.id.fl_music_layout)
    View mMusicLayout;
    @BindView(R.id.music_info)
    TextView infoView;
    @BindView(R.id.tv_music_name)
    TextView mMusicTitle;
    @BindView(R.id.iv_music_cover)
    KwaiImageView mMusicCover;

    @BindView(R.id.iv_user_avatar)
    KwaiImageView mAvatarIv;
    @BindView(R.id.vip_label)
    View mVipView;
    @BindView(R.id.tv_user_name)
    TextView mNameTv;
    @BindView(R.id.tv_friend)
    TextView mFriendTv;
    @BindView(R.id.view_age)
    UserAgeView mAgeView;
    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.tv_desc)
    TextView mDescTv;
    @BindView(R.id.tv_cmt)
    TextView mCmtTv;
    @BindView(R.id.iv_like)
    ImageView mLikeIv;
    @BindView(R.id.like_lottie)
    FixLottieView mLikeLottie;
    @BindView(R.id.tv_like)
    TextView mLikeTv;
    @BindView(R.id.tv_follow)
    TextView mFollowTv;
    @BindView(R.id.tv_more)
    TextView mMoreTv;
    @BindView(R.id.iv_followed)
    ImageView mFollowIv;

    /**
     * Set by bindMoment and replaced by onMomentUpdate; the event handlers change its counts and
     * follow fields in place on this same object.
     */
    private Moment moment;
    private int position;
    /**
     * List type passed to bindMoment as listType; compared with the literals 1, 3 and 4 here and
     * forwarded to the logging and menu helpers.
     */
    private int source;
    private String sourceTag;
    DetailCallback callback;
    /**
     * viewCreated is true from onCreateView until onDestroyView and gates the async inflate
     * callback and notifyPageSelected; pageSelected mirrors the pager selection and decides
     * whether a like plays its animation.
     */
    private boolean viewCreated, pageSelected;
    /**
     * Time of the last onVisible in milliseconds; zero means onVisible has not run, and
     * onInVisible then logs a zero duration.
     */
    private long visibleStartTime;
    /**
     * Helper carrying this page's music rotation and like toggle; its rotation is paused, resumed
     * and stopped alongside the media.
     */
    private SquareMoreHelper statLogger = new SquareMoreHelper();
    SquareItemCallback pageListener;

    /**
     * Implemented by the host activity and picked up in onAttach; it stays null otherwise, and
     * every call site checks for null.
     */
    public interface DetailCallback {
        void onLikeRequested();

        void onCommentRequested(Moment moment);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Only an activity implementing DetailCallback is kept; any other host leaves callback
        // null.
        if (act instanceof DetailCallback) callback = (DetailCallback) act;
    }

    public void setPageListener(SquareItemCallback pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Writes nothing to the bundle and does not call the superclass; the moment and position are
     * set only through bindMoment.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewCreated = true;
        // EventBus throws when the same subscriber registers twice, so the check lets a recreated
        // view register safely; the matching unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        this.container = new FrameLayout(getContext());
        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hardware volume keys control the music stream while this activity is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A retained contentView means the layout is already in place and rendered, so nothing
        // more is done.
        if (contentView == null) {
            if (getActivity() != null && getActivity() instanceof GuideListenerProvider) {
                // Layouts returned by earlier pages of the same activity are reused; poll gives
                // null when the pool is empty, which falls through to inflation.
                contentView = ((GuideListenerProvider) getActivity()).getDetailViewPool().poll();
            }
            if (contentView != null) {
                if (container != null) container.addView(contentView);
                renderMoment();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below API 23 the layout is inflated synchronously on the main thread; from API
                // 23 on, AsyncLayoutInflater builds it off the main thread and calls back later.
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_square_detail, null);
                if (container != null) container.addView(contentView);
                renderMoment();
            } else {
                // Inflates with the application context rather than the fragment's context.
                AsyncLayoutInflater inflater = new AsyncLayoutInflater(KwaiApp.getAppContext());
                inflater.inflate(R.layout.fragment_square_detail, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                        // The fragment may have been destroyed or detached while inflation ran;
                        // this check keeps a late result from being added and rendered into a dead
                        // page.
                        if (viewCreated && isAdded() && view != null) {
                            contentView = view;
                            if (container != null) container.addView(contentView);
                            renderMoment();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Media views are removed from mPicLayout first, so the layout pushed to the pool carries
        // no player, slider or text card.
        releaseResources();
        if (contentView != null) {
            if (getActivity() != null && getActivity() instanceof GuideListenerProvider && contentView != null) {
                ((GuideListenerProvider) getActivity()).getDetailViewPool().push(contentView);
            }
            contentView = null;
        }
        // Detaches the pooled layout from this container; a view that still has a parent cannot be
        // added to another page's container.
        if (container != null) container.removeAllViews();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        viewCreated = false;
    }

    /**
     * Only stores the values; it must run before the content view arrives, because renderMoment
     * reads them once and this method never redraws.
     */
    public void bindMoment(Moment moment, int position, int listType, String sourceTag) {
        this.moment = moment;
        this.position = position;
        this.source = listType;
        this.sourceTag = sourceTag;
    }

    /**
     * Installs the comment, like, follow and more handlers; renderMoment calls it before its
     * moment check, so the handlers exist even on an empty page. A plain tap on the like icon
     * passes false, so likeMoment toggles, while double taps on the media pass true.
     */
    private void bindClickListeners() {
        // 评论
        ClickUtils.setButtonClickListener(mCmtTv, view -> {
            if (callback != null) callback.onCommentRequested(moment);
        });

        // 点赞
        mLikeIv.setOnClickListener(view -> likeMoment(false));

        // 关注
        ClickUtils.setButtonClickListener(mFollowTv, view -> followAuthor());

        // 更多
        ClickUtils.setButtonClickListener(mMoreTv, view -> {
            if (moment != null) {
                // The flag tells the menu whether the viewer wrote this moment, comparing the
                // author id with the signed-in user's id.
                statLogger.showMomentMore(getActivity(), moment, TextUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId()), source);
            }
        });
    }

    /**
     * Binds the views to contentView and fills them from the moment; it runs once per content
     * view, from the pooled, synchronous or asynchronous route in onViewCreated.
     */
    private void renderMoment() {
        // Must run before any bound field is touched, because the fields point into whichever
        // layout contentView currently is.
        ButterKnife.bind(this, contentView);
        bindClickListeners();
        // With no moment or author, the bound views keep whatever the layout already shows.
        if (moment == null || moment.authorInfo == null) {
            return;
        }

        ViewUtils.hide(infoView);

        mNameTv.getPaint().setFakeBoldText(true);
        mNameTv.setText(moment.authorInfo.getName());
        // Official accounts get a badge drawable after the name with 4 dp of padding; the else
        // branch clears both, which matters for a pooled layout that may still show an earlier
        // moment's badge.
        if (User.isOfficial(moment.authorInfo.getId())) {
            mNameTv.setCompoundDrawablePadding(ScreenUtils.dpToPx(4));
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.msg_icon_offical_large, 0);
        } else {
            mNameTv.setCompoundDrawablePadding(0);
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        AvatarLoader.setUserAvatar(moment.authorInfo, mAvatarIv);
        ClickUtils.setClickListener(mAvatarIv, view -> {
            // For source 3 or 4, tapping the avatar closes the activity instead of opening the
            // profile.
            if (source == 3 || source == 4) {
                getActivity().finish();
            } else {
                ProfileActivity.startProfileWithIds(getContext(), moment.authorInfo, 7, moment.getRealId(), moment.llsid);
            }
        });

        mAgeView.setAge(moment.authorInfo);
        // The friend label's colour depends on the author's gender.
        if (moment.authorInfo.gender == User.Gender.FEMALE) {
            mFriendTv.setTextColor(ResourceUtils.getColor(R.color.maincolor_red));
        } else {
            mFriendTv.setTextColor(ResourceUtils.getColor(R.color.maincolor_blue));
        }

        // 内容
        if (!TextUtils.isEmpty(moment.getContent()) && moment.itemType != 3 /*文字卡片不显示文字*/) {
            // Text is shown only when non-empty and the item is not itemType 3; otherwise the view
            // is hidden, so a pooled layout shows no stale text.
            mContentTv.setText(moment.getContent());
            ViewUtils.show(mContentTv);
        } else {
            ViewUtils.hide(mContentTv);
        }

        // 发布时间
        updateDescView();

        // 点赞/评论/关注
        updateUserView();
        // true means the follow control takes its final state immediately, without animation.
        updateFollowView(true);
        updateMusicView();

        // A measured height of zero means layout has not run yet; media sizing needs the real
        // height, so the work is retried once after 500 ms without measuring again.
        int pictureLayoutHeight = mPicLayout.getMeasuredHeight();
        LogManager.logInfo(TAG, "mPicLayout.getMeasuredHeight()->" + pictureLayoutHeight);
        if (pictureLayoutHeight > 0) {
            showMediaView();
            loadMomentDetail();
        } else {
            HandlerHelper.postDelayed(() -> {
                // isAdded stops the delayed work when the fragment has left during the wait.
                if (isAdded()) {
                    showMediaView();
                    loadMomentDetail();
                }
            }, 500L);
        }

        // Every tap on the music strip is logged with the author, song and item ids; the menu
        // opens only when the song id is non-empty.
        ClickUtils.setButtonClickListener(mMusicLayout, view -> {
            if (moment != null && moment.musicInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("scene", "2");
                bundle.putString("targetID", moment.authorInfo.getId());
                bundle.putString("songid", moment.musicInfo.musicId);
                bundle.putString("itemid", moment.getRealId());
                EventLogger.logEvent("CLICK_MUSIC_BUTTON", bundle);
                if (!TextUtils.isEmpty(moment.musicInfo.musicId)) {
                    statLogger.showMusicMenu(getActivity(), moment, source);
                }
            }
        });
    }

    /**
     * Redraws the friend label, comment and like counts, like icon and VIP badge from the moment;
     * it is called after rendering, after the server refresh and on each onVisible. The mCmtTv
     * check returns before ButterKnife has bound the views.
     */
    private void updateUserView() {
        if (moment == null || moment.authorInfo == null || mCmtTv == null) return;
        if (moment.authorInfo.isFriend()) {
            ViewUtils.show(mFriendTv);
        } else {
            ViewUtils.hide(mFriendTv);
        }
        LogManager.logInfo(TAG, "updateUserView->" + moment.likeCnt + "," + moment.liked + "," + moment.getRealId());
        mCmtTv.setText(String.valueOf(moment.cmtCnt));
        // A negative like count is shown as 0; for example, likeCnt -1 displays "0".
        mLikeTv.setText(moment.likeCnt < 0 ? "0" : String.valueOf(moment.likeCnt));
        mLikeIv.setSelected(moment.liked);
        // Clears what the like animation leaves behind: the icon is made fully opaque and the
        // lottie is hidden.
        mLikeIv.setAlpha(1f);
        ViewUtils.hide(mLikeLottie);
        // The VIP badge needs both the author's VIP flag and the server config switch.
        if (moment.authorInfo.isVip() && RequestHelper.getCommonConfig().vipMoment()) {
            ViewUtils.show(mVipView);
            if (moment.authorInfo.isSVip()) {
                mVipView.setBackgroundResource(R.drawable.vip_icon_svip_small);
            } else {
                mVipView.setBackgroundResource(R.drawable.vip_icon_vip_small);
            }
            // Rows with the badge reserve 224 dp beside the name and rows without it 200 dp; on a
            // 1080 px screen at 3x density the name gets 1080 - 672 = 408 px with the badge or 480
            // px without. The follow control is then placed to the right of the badge or of the
            // name.
            mNameTv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(240 - 16));
            ((RelativeLayout.LayoutParams) mFollowTv.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.vip_label);
        } else {
            ViewUtils.hide(mVipView);
            mNameTv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(200));
            ((RelativeLayout.LayoutParams) mFollowTv.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.tv_user_name);
        }
    }

    /**
     * Sets the follow control from authorInfo in three cases: friend or self, not followed (status
     * 0), and followed (any other status). With onlySet true the final state is set directly; with
     * false on a resumed page the change is animated.
     */
    private void updateFollowView(final boolean onlySet) {
        if (mFollowIv != null) {
            if (moment == null || moment.authorInfo == null) {
                ViewUtils.hide(mFollowIv);
                ViewUtils.hide(mFollowTv);
            } else {
                LogManager.logInfo(TAG, "updateFollowView->" + moment.authorInfo.followStatus);
                // Friends and the viewer's own moments never show a follow control; it ends either
                // hidden or faded out.
                if (moment.authorInfo.isFriend() || TextUtils.equals(KwaiApp.ME.getId(), moment.authorInfo.userId)) {
                    mFollowTv.setEnabled(false);
                    if (isResumed() && !onlySet) {
                        animateFollowView(false);
                    } else {
                        ViewUtils.hide(mFollowIv);
                        ViewUtils.hide(mFollowTv);
                    }
                } else if (moment.authorInfo.followStatus == 0) {
                    // Status 0 shows the follow text; an animated call fades it in from zero.
                    mFollowTv.setEnabled(true);
                    ViewUtils.hide(mFollowIv);
                    ViewUtils.show(mFollowTv);
                    mFollowTv.setText(R.string.follow);
                    if (isResumed() && !onlySet) {
                        animateFollowView(true);
                    } else {
                        mFollowTv.setAlpha(1f);
                    }
                } else {
                    // Any other status shows the followed icon with empty text; animated calls
                    // fade both out over 500 ms, others hide them at once. For example,
                    // onUserFollow sets status 1 and passes false, so a resumed page fades the
                    // control away.
                    mFollowTv.setEnabled(false);
                    ViewUtils.show(mFollowIv);
                    ViewUtils.show(mFollowTv);
                    mFollowTv.setText("");
                    mFollowTv.setEnabled(false);
                    if (isResumed() && !onlySet) {
                        animateFollowView(false);
                    } else {
                        ViewUtils.hide(mFollowIv);
                        ViewUtils.hide(mFollowTv);
                    }
                }
            }
        }
    }

    /**
     * Runs a 500 ms ramp from 0 to 1; when showing it fades the follow text in, otherwise the text
     * and the followed icon fade out together. Only alpha changes; visibility stays as the caller
     * set it.
     */
    private void animateFollowView(final boolean show) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) valueAnimator.getAnimatedValue();
                if (show) {
                    mFollowTv.setAlpha(factor);
                } else {
                    mFollowTv.setAlpha(1 - factor);
                    mFollowIv.setAlpha(1 - factor);
                }
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * Fills the time and place line and copies the shown text into moment.descText.
     */
    private void updateDescView() {
        // A moment with nonzero status created more than 15 minutes (900000 ms) ago shows the
        // send-failed text, and tapping it opens the resend dialog; one created 16 minutes ago
        // qualifies.
        if (moment.status != 0 && System.currentTimeMillis() - moment.getCreateTime() > 15 * 60 * 1000) {
            mDescTv.setText(R.string.moments_send_fail);
            ClickUtils.setClickListener(mDescTv, view -> showResendDialog(moment));
        } else {
            String location = "";
            if (moment.poiInfo != null) {
                location = moment.poiInfo.getLocation();
            }
            if (!TextUtils.isEmpty(location)) {
                // Removes a fixed word from the location text before it is joined to the time.
                location = location.replace("距离", "");
            } else if (moment.status != 0 || TextUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId())) {
                // With no location, unsent moments and the viewer's own moments show a placeholder
                // location string.
                location = ResourceUtils.getString(R.string.moments_sending_loc);
            }

            String timeStr;
            if (moment.isSending()) {
                timeStr = ResourceUtils.getString(R.string.moments_in_sending);
            } else {
                // The flag passed to getTimeStr is true only for source 1.
                timeStr = moment.getTimeStr(source == 1);
            }
            if (TextUtils.isEmpty(location)) {
                mDescTv.setText(timeStr);
            } else {
                mDescTv.setText(timeStr + " · " + location);
            }
            // Removes the resend handler a previous failed state may have set on this view.
            mDescTv.setOnClickListener(null);
        }
        // Stored on the moment object so later code reading the same object gets the shown text.
        moment.descText = mDescTv.getText().toString();
    }

    //render content
    private void showMediaView() {
        // Adds one media view to mPicLayout: a text card for itemType 3, otherwise a video player
        // when videoInfo exists, or an image slider when there is at least one image. Each is
        // built only while its field is null, so repeated calls add nothing twice.
        if (moment == null || moment.authorInfo == null) {
            return;
        }

        if (moment.itemType == 3) {
            if (detailTextView == null) {
                detailTextView = new DetailTextView(getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mPicLayout.addView(detailTextView, lp);
                detailTextView.setData(moment);
                // Double taps like the moment; single taps do nothing.
                detailTextView.setOnClickListener(new ClickUtils.SideClickListener() {
                    @Override
                    public void onDoubleClick(View v) {
                        likeMoment(true);
                    }

                    @Override
                    public void onSingleClick(View v) {
                    }
                });
                // onVisible may have run before this card existed, so a page that is already
                // visible resumes the card here.
                if (isFragmentVisible()) {
                    detailTextView.onResume();
                }
            }
        } else {
            if (moment.videoInfo != null) {
                showVideoView();
            } else if (moment.imageInfos != null && moment.imageInfos.size() > 0) {
                if (imagesView == null) {
                    imagesView = new SlideImagesView(getContext());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mPicLayout.addView(imagesView, lp);
                    // The slider's bar sits 8 dp below the title bar's top.
                    imagesView.setBarTop(CommonTitleBar.getTitleTop() + ScreenUtils.dpToPx(8));
                    imagesView.setImagesListener(() -> likeMoment(true));
                    if (moment.musicInfo != null) {
                        // The music entry gets this moment's real id before the slider receives
                        // the moment.
                        moment.musicInfo.itemId = moment.getRealId();
                    }
                    // The slider is given the media area's measured height, which renderMoment has
                    // already waited for.
                    imagesView.setMoment(moment, mPicLayout.getMeasuredHeight());
                    if (isFragmentVisible()) {
                        imagesView.resumeIfReady();
                    }
                }
            }
        }
    }

    private void updateMusicView() {
        statLogger.bindMusicView(moment, mMusicLayout, mMusicTitle, mMusicCover);
    }

    /**
     * Sizes the player to the screen width and the media area's height, picking one of three cases
     * by the video's shape.
     */
    private void showVideoView() {
        // A zero width would divide by zero in the height computation below; with either side zero
        // the area stays empty.
        if (moment.videoInfo.width == 0 || moment.videoInfo.height == 0) {
            LogManager.logError(TAG, "showVideoView video size 0");
            return;
        }
        if (videoPlayer == null) {
            videoPlayer = new CardVideoPlayerView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            // Default factor, used only when neither scaling branch runs.
            float scaleFactor = 1.00001f;
            int videoHeight = moment.videoInfo.height;
            int videoWidth = moment.videoInfo.width;
            int screenWidth = ScreenUtils.getScreenWidth();
            // Height the video would have at full screen width, by integer division; a 720x1280
            // video on a 1080 px screen gives 1080*1280/720 = 1920.
            int surfaceHeight = screenWidth * videoHeight / videoWidth;
            int pictureHeight = mPicLayout.getMeasuredHeight();
            boolean scaleX = false;
            // Video taller than the area: with an 1800 px area the factor is 1080*1280/(720*1800)
            // = 1.0667, the box stays 1800 px high and scaleX stays false.
            if (surfaceHeight >= pictureHeight) {
                scaleFactor = screenWidth * videoHeight * 1.0f / (videoWidth * pictureHeight);
            } else if (videoHeight * 9 >= videoWidth * 16) { // 1920:1080
                // Shorter than the area but height to width at least 16:9: a 1080x1920 video gives
                // surface 1920 in a 2000 px area, 1920*9 = 17280 equals 1080*16, so the factor is
                // 2000*1080/(1080*1920) = 1.0417 applied horizontally.
                scaleX = true;
                scaleFactor = pictureHeight * videoWidth * 1.0f / (screenWidth * videoHeight);
            } else {
                // Otherwise the box shrinks to the video's own height: a 1920x1080 video on a 1080
                // px screen gives 1080*1080/1920 = 607 px.
                pictureHeight = surfaceHeight;
            }
            lp.width = screenWidth;
            lp.height = pictureHeight;
            mPicLayout.addView(videoPlayer, lp);
            videoPlayer.setTextureScale(scaleFactor, scaleX);
            videoPlayer.setAudioEnabled(true);
            // The poster is requested at the box size.
            videoPlayer.setPosterUri(moment.videoInfo.getCoverImgUrl(), screenWidth, pictureHeight);

            // Overlay sized to the screen minus 104 dp by 200 dp that holds the play image; it is
            // transparent while playing and opaque while paused, and it also takes the taps.
            playIcon = new ImageView(getContext());
            FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(104), ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(200));
            iconLp.gravity = Gravity.CENTER;
            mPicLayout.addView(playIcon, iconLp);
            playIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            playIcon.setImageResource(R.drawable.explore_icon_detail_videoplay);
            playIcon.setAlpha(0f);
            playIcon.setOnClickListener(new ClickUtils.SideClickListener() {
                @Override
                public void onDoubleClick(View v) {
                    likeMoment(true);
                }

                @Override
                public void onSingleClick(View v) {
                    LogManager.logDebug(TAG, "mPlayIv onSingleClick");
                    // Taps before the player is prepared are ignored.
                    if (videoPlayer == null || !videoPlayer.isPrepared()) {
                        return;
                    }
                    if (videoPlayer.isPlaying()) {
                        // Pausing shows the play icon and pauses the music rotation; starting
                        // hides it and resumes the rotation.
                        videoPlayer.pause();
                        playIcon.setAlpha(1f);
                        statLogger.pauseRotation();
                    } else {
                        videoPlayer.start();
                        playIcon.setAlpha(0f);
                        statLogger.resumeRotation();
                    }
                }
            });
            // onVisible's playback call finds no player when the player is built later, so a page
            // already resumed and visible starts playback here.
            if (isResumed() && isFragmentVisible()) {
                startVideoPlayback();
            }
        }
    }

    private void startVideoPlayback() {
        if (moment == null || moment.videoInfo == null || videoPlayer == null || videoPlayer.isPlaying() ||
                TextUtils.isEmpty(moment.videoInfo.getVideoUrl())) return;
        playIcon.setAlpha(0f);
        final String url = moment.videoInfo.getVideoUrl();
        // The MD5 of the URL is the cache key, so the same URL always maps to the same key.
        final String cacheKey = Md5Util.md5Hex(url);
        if (!videoPlayer.isPrepared()) {
            LogManager.logInfo(TAG, "statPlay play->" + url);
            if (url.startsWith("file://")) {
                try {
                    videoPlayer.setLooping(true);
                    videoPlayer.setCacheFile(new File(new URI(url)));
                } catch (URISyntaxException e) {
                    LogManager.logException(TAG, "statPlay play->" + url, e);
                }
            } else {
                videoPlayer.setLooping(true);
                videoPlayer.playUrl(url, "", cacheKey);
            }
        } else {
            LogManager.logInfo(TAG, "statPlay resume->" + url);
            videoPlayer.start();
        }
    }

    /**
     * Refreshes counts, the like flag and follow state from the server, only for moments with
     * status 0 and a non-empty itemId. Local extendFields are kept when already set, and the views
     * are redrawn without animation.
     */
    private void loadMomentDetail() {
        if (moment == null || TextUtils.isEmpty(moment.itemId) || moment.status != 0) return;
        KwaiApp.getKinderService().squareDetail(moment.itemId)
                .map(new ResultUnwrapper<MomentDetailResponse>())
                .subscribe(response -> {
                    LogManager.logDebug(TAG, "loadData success");
                    if (response.momentInfo != null) {
                        moment.likeCnt = response.momentInfo.likeCnt;
                        moment.cmtCnt = response.momentInfo.cmtCnt;
                        moment.liked = response.momentInfo.liked;
                        moment.authorInfo.relationship = response.momentInfo.authorInfo.relationship;
                        moment.authorInfo.followStatus = response.momentInfo.authorInfo.followStatus;
                        if (TextUtils.isEmpty(moment.extendFields)) {
                            moment.extendFields = response.momentInfo.extendFields;
                        }
                    }
                    updateUserView();
                    updateFollowView(true);
                }, error -> {
                    LogManager.logError(TAG, "loadData error->" + error);
                });
    }

    /**
     * Acts only when the author is not followed. An incomplete profile opens the profile guide
     * with 3, a social ban opens the bind-phone dialog, and otherwise the follow is sent and the
     * click logged. No view changes here; the shown follow state changes through onUserFollow and
     * the other handlers.
     */
    private void followAuthor() {
        if (moment != null && moment.authorInfo.followStatus == 0) { //未关注
            if (!KwaiApp.ME.isProfileComplete()) {
                CommonDialog.showProfileGuide(getActivity(), 3);
            } else if (KwaiApp.ME.socialBan) {
                BindPhoneDialogHelper.showBindPhoneDialog(getActivity());
            } else {
                UserInfoManager.getInstance().followUser(moment.authorInfo.userId, 3, moment.itemId, moment.llsid, null);
                SquareMoreHelper.logFollowClick(moment.authorInfo, moment.itemId);
            }
        }
    }

    /**
     * Uses the same two gates as following, with guide code 4. A double tap always notifies
     * callback, even on a liked moment, but never unlikes it: a liked moment double-tapped calls
     * onLikeRequested and then returns, while a plain tap on the like icon toggles either way.
     */
    private void likeMoment(boolean isDoubleClick) {
        LogManager.logInfo(TAG, "likeOp->" + isDoubleClick);
        if (!KwaiApp.ME.isProfileComplete()) {
            CommonDialog.showProfileGuide(getActivity(), 4);
        } else if (KwaiApp.ME.socialBan) {
            BindPhoneDialogHelper.showBindPhoneDialog(getActivity());
        } else {
            if (isDoubleClick && callback != null) {
                callback.onLikeRequested();
            }
            if (moment == null || (moment.liked && isDoubleClick)) return;
            statLogger.toggleLike(moment, isDoubleClick, source);
        }
    }

    /**
     * Matches the event's text against this moment's itemId. The count shown comes from
     * moment.likeCnt, since the event carries only the flag and the id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentLikeEvent(FlagState state) {
        if (state == null || moment == null || !TextUtils.equals(moment.itemId, state.text)) return;
        LogManager.logInfo(TAG, "onMomentLikeEvent->" + state.selected + "," + state.text);
        if (state.selected) {
            mLikeTv.setText(String.valueOf(moment.likeCnt));
            mLikeIv.setSelected(true);
            // Only the selected page plays the like animation, with the icon transparent while the
            // lottie plays in its place; other pages just show the selected icon.
            if (pageSelected) {
                mLikeIv.setAlpha(0f);
                ViewUtils.show(mLikeLottie);
                LottieUtils.loadAnimation(mLikeLottie, "lottie/square/images", "lottie/square/explore_icon_detail_like.json");
                mLikeLottie.setRepeatCount(0);
                mLikeLottie.play();
            } else {
                mLikeIv.setAlpha(1f);
                ViewUtils.hide(mLikeLottie);
            }
        } else {
            mLikeTv.setText(String.valueOf(moment.likeCnt));
            mLikeIv.setSelected(false);
            mLikeIv.setAlpha(1f);
            ViewUtils.hide(mLikeLottie);
        }
    }

    /**
     * Stops and removes each media view and nulls its field so showMediaView can build a fresh one
     * later, and stops the music rotation. onDestroyView calls it before the layout goes back to
     * the pool.
     */
    public void releaseResources() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
            mPicLayout.removeView(videoPlayer);
            videoPlayer = null;
        }
        if (playIcon != null) {
            mPicLayout.removeView(playIcon);
            playIcon = null;
        }
        if (imagesView != null) {
            imagesView.release();
            mPicLayout.removeView(imagesView);
            imagesView = null;
        }
        if (detailTextView != null) {
            detailTextView.release();
            mPicLayout.removeView(detailTextView);
            detailTextView = null;
        }
        statLogger.stopRotation();
    }

    /**
     * Follow result for this moment's author: a mutual follow sets relationship 1 and status 2, a
     * one-way follow sets status 1, and an unfollow sets 0; the control is then redrawn with
     * animation when resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollow(FollowItem item) {
        if (item == null || moment == null || !TextUtils.equals(moment.authorInfo.getId(), item.text)) return;
        FollowActResponse response = item.followResponse;
        if (response.isFollow) {
            if (response.mutualFollow) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCmtCountEvent(CommentCountEvent state) {
        // For a matching itemId, the comment count is replaced with the event's total rather than
        // incremented.
        if (state == null || moment == null || !TextUtils.equals(moment.itemId, state.itemId)) {
            return;
        }
        moment.cmtCnt = (int) state.commentCount;
        mCmtTv.setText(String.valueOf(moment.cmtCnt));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCmtSendEvent(CommentHolder event) {
        // A sent comment whose holder content equals this itemId adds one to the count.
        if (event == null) return;

        LogManager.logDebug(TAG, "onCmtSendEvent->" + event.content);
        if (moment != null && TextUtils.equals(moment.itemId, event.content)) {
            moment.cmtCnt++;
            mCmtTv.setText(String.valueOf(moment.cmtCnt));
        }
    }

    //取消关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder state) {
        // Unfollow by user id: for a matching author, status and relationship are cleared and the
        // control is redrawn without animation.
        if (state == null || StringUtils.isEmpty(state.text)) {
            return;
        }
        LogManager.logDebug(TAG, "onUnbindEvent->" + state.text);
        if (moment != null && TextUtils.equals(moment.authorInfo.getId(), state.text)) {
            moment.authorInfo.followStatus = 0;
            moment.authorInfo.relationship = 0;
            updateFollowView(true);
        }
    }

    /**
     * Only the viewer's own moments react, and Moment.equals decides the match. The moment is
     * swapped for the event's object, the time line is redrawn, and status 0 triggers a server
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentUpdate(MomentStatusEvent event) {
        if (event == null) return;
        LogManager.logDebug(TAG, "onMomentUpdate->" + event.itemId + "," + event.status);
        if (moment != null && moment.authorInfo != null && TextUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId()) && moment.equals(event.moment)) {
            moment = event.moment;
            updateDescView();
            if (event.status == 0) {
                loadMomentDetail();
            }
        }
    }

    /**
     * Deletion notice keyed by itemId and clientSeq; a probe Moment is built so Moment.equals
     * decides the match. For the viewer's own moment, a resumed page saves a toast for the next
     * activity, then the activity closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDel(StringPair event) {
        if (event == null || moment == null || moment.authorInfo == null) {
            return;
        }
        LogManager.logDebug(TAG, "MomentDelEvent->" + moment.itemId + "," + event.key);
        if (TextUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId())) {
            Moment input = new Moment();
            input.itemId = event.key;
            input.clientSeq = event.value;
            if (moment.equals(input)) {
                if (isResumed()) {
                    ToastUtil.savePendingActivityToast(null, ResourceUtils.getString(R.string.moments_detail_deleted));
                }
                getActivity().finish();
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public Moment getMoment() {
        return moment;
    }

    /**
     * Returns "click" when no listener is set or the listener accepts the moment, otherwise
     * "slide"; both the click and the play logs use it.
     */
    private String getPlayMode() {
        if (pageListener == null) return "click";
        if (pageListener.isAvailable(moment)) return "click";
        return "slide";
    }

    /**
     * Keeps the screen on, redraws counts and follow state, starts or resumes whichever media view
     * exists, records the start time and logs the click.
     */
    @Override
    protected void onVisible(boolean createView) {
        super.onVisible(createView);
        if (container != null) container.setKeepScreenOn(true);
        updateUserView();
        updateFollowView(true);

        startVideoPlayback();
        if (imagesView != null) {
            imagesView.resume();
        }
        if (detailTextView != null) {
            detailTextView.onResume();
        }
        statLogger.resumeRotation();

        visibleStartTime = System.currentTimeMillis();
        SquareMoreHelper.logClick(moment, source, getPlayMode());
    }

    /**
     * Mirrors onVisible: it pauses media, passing destroyView down, releases screen-on and logs
     * the time shown. For example, visible at 10000 ms and hidden at 13500 ms logs 3500.
     */
    @Override
    protected void onInVisible(boolean destroyView) {
        super.onInVisible(destroyView);
        if (container != null) container.setKeepScreenOn(false);

        if (videoPlayer != null && videoPlayer.isPlaying()) videoPlayer.pause();
        if (imagesView != null) {
            imagesView.pause(destroyView);
        }
        if (detailTextView != null) {
            detailTextView.onPause(destroyView);
        }
        statLogger.pauseRotation();

        if (visibleStartTime == 0) {
            visibleStartTime = System.currentTimeMillis();
        }
        SquareMoreHelper.logPlay(moment, source, getPlayMode(), System.currentTimeMillis() - visibleStartTime);
    }

    /**
     * The flag stops repeated selections from notifying twice, and notifyPageSelected reaches the
     * listener only after the view was created.
     */
    @Override
    public void onPageSelect() {
        if (!pageSelected) {
            LogManager.logInfo(TAG, "onPageSelect->" + (moment != null ? moment.getRealId() : ""));
            pageSelected = true;
            notifyPageSelected();
        }
    }

    @Override
    public void onPageUnSelect() {
        if (pageSelected) {
            LogManager.logInfo(TAG, "onPageUnSelect" + (moment != null ? moment.getRealId() : ""));
            pageSelected = false;
        }
    }

    /**
     * Both show and hide only log.
     */
    @Override
    public void onPageShow() {
        LogManager.logInfo(TAG, "onPagePrepare");
    }

    @Override
    public void onPageHide() {
        LogManager.logInfo(TAG, "onPageUnPrepare");
    }

    private void notifyPageSelected() {
        LogManager.logInfo(TAG, "realPageSelect->" + viewCreated);
        if (viewCreated && pageListener != null) pageListener.onMomentSelected(moment);
    }


    /**
     * The dialog opens only with a network connection; otherwise a load-failed toast appears.
     * Delete calls deleteMoment, and resend hands the moment to the publish manager and redraws
     * the time line at once.
     */
    private void showResendDialog(final Moment moment) {
        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.home_loading_fail);
        } else {
            CustomDialog.CustomDialogFactory dialog = new CustomDialog.CustomDialogFactory(getContext());
            dialog.setTitle(R.string.resend)
                    .setMessage(R.string.resend_moment)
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
                            MomentPublishManager.getInstance().republish(moment, true, TAG);
                            updateDescView();
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Removes the moment from the failed list. Moments with nonzero status post the deletion at
     * once; published ones post only after the store deletion succeeds, and an error posts
     * nothing. This fragment's own onMomentDel also receives the posted StringPair.
     */
    private void deleteMoment() {
        if (moment == null) {
            return;
        }
        final Bundle args = new Bundle();
        args.putString("itemid", moment.getRealId());
        MomentPublishManager.getInstance().removeFailedMoment(moment);
        if (moment.status != 0) {
            EventBus.getDefault().post(new StringPair(moment.itemId, moment.clientSeq));
            EventLogger.logEvent("CLICK_DELETE_TALK_ITEM", args);
        } else {
            MomentStore.getInstance().deleteMoment(moment.itemId, new DataCallback() {
                @Override
                public void onDataSuccess(Object feeds) {
                    EventBus.getDefault().post(new StringPair(moment.itemId, moment.clientSeq));
                    EventLogger.logEvent("CLICK_DELETE_TALK_ITEM", args);
                }

                @Override
                public void onDataError(Throwable err) {
                }
            });
        }
    }
}
