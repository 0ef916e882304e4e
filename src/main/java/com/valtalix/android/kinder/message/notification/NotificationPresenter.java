/*
 * Binds one notification row from its KinderMsg and keeps that row's follow button in step with
 * follow changes. A bind fills the sender's avatar, name and age, the moment cover, the time, the
 * content and the author tag. It also sets the visibility of the reply button, the history label,
 * the divider and the follow button. Click handlers open a profile, a moment detail page or a
 * reply dialog. While bound, the presenter is registered on the default EventBus. Follow or
 * unfollow events for the row's user change msg.userInfo and rerun updateFollowButton.
 */
package com.valtalix.android.kinder.message.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.comment.CommentEmojiDialog;
import com.valtalix.android.kinder.comment.CommentEmojiTextView;
import com.valtalix.android.kinder.home.response.FollowActResponse;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.home.square.SquareDetailActivity;
import com.valtalix.android.kinder.home.square.SquareMoreHelper;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.model.KinderMsg;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.moments.model.FollowItem;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.HorizontalSlideView;
import com.valtalix.android.kinder.widget.UserAgeView;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationPresenter extends Presenter {

    NotificationAdapter adapter;
    /**
     * The message shown by this row. onBind does nothing when it is null, and the click handlers
     * read it when they fire.
     */
    KinderMsg msg;
    int position;

    @BindView(R.id.iv_avatar)
    KwaiImageView ivAvatar;
    @BindView(R.id.item_name)
    TextView tvName;
    @BindView(R.id.item_age)
    UserAgeView tvAge;
    @BindView(R.id.item_content)
    CommentEmojiTextView tvContent;
    @BindView(R.id.item_time)
    TextView tvTime;
    @BindView(R.id.item_author)
    TextView tvAuthor;
    @BindView(R.id.iv_cover)
    KwaiImageView ivCover;
    @BindView(R.id.tv_cover_text)
    TextView tvCoverText;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_history)
    View viewHistory;
    @BindView(R.id.item_line)
    View viewLine;
    @BindView(R.id.item_reply)
    View viewReply;
    @BindView(R.id.sliding_layout)
    HorizontalSlideView viewSlide;
    @BindView(R.id.rl_item)
    View viewItem;

    public NotificationPresenter(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (msg != null) {
            // register is guarded because EventBus throws when the same subscriber is registered
            // twice, and onBind can run again before onUnbind.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            final User user = msg.userInfo;
            if (user != null) {
                AvatarLoader.setUserAvatar(user, ivAvatar);
                tvName.setText(user.getName());
                // The age view is hidden or shown from an A/B test flag, not from the user's data.
                if (RequestHelper.getAbTestResponse().hiddenGenderAndAge) {
                    ViewUtils.hide(tvAge);
                } else {
                    ViewUtils.show(tvAge);
                    tvAge.setAge(user);
                }
            }

            // With no moment text, only the cover image is shown as a 48dp square. Otherwise the
            // text is shown with its newlines flattened, and the image is loaded through bindUrl
            // at 48dp by 48dp.
            if (StringUtils.isEmpty((CharSequence) msg.momentText)) {
                ViewUtils.hide(tvCoverText);
                AvatarLoader.setSquareImageUrl(msg.momentUrl, ivCover, ScreenUtils.dpToPx(48.0F));
            } else {
                ViewUtils.show(tvCoverText);
                tvCoverText.setText(formatContent(msg.momentText));
                ivCover.bindUrl(msg.momentUrl, 10, 15, ScreenUtils.dpToPx(48.0F), ScreenUtils.dpToPx(48.0F));
            }

            tvTime.setText(TimeFormatter.formatRelativeTime(msg.msgTm));

            tvContent.getKSTextDisplayHandler().setDisplayType(1);

            bindContent();

            bindHistoryLine();

            updateFollowButton();

            // The author tag appears only on type 5 messages whose author flag is set. Every other
            // row hides it.
            if (msg.msgType == 5 && msg.author) {
                ViewUtils.show(tvAuthor);
            } else {
                ViewUtils.hide(tvAuthor);
            }

            ClickUtils.setClickListener(ivAvatar, view -> {
                ProfileActivity.startProfileForUser(getContext(), user, 11);
            });

            // Type 2 messages open the sender's profile, and all other types open the moment
            // detail page by itemId. Both calls pass the value 11.
            ClickUtils.setClickListener(viewItem, view -> {
                if (msg.msgType == 2) {
                    ProfileActivity.startProfileForUser(getContext(), user, 11);
                } else {
                    SquareDetailActivity.startByMid(getContext(), msg.itemId, 11);
                }
            });

            ClickUtils.setClickListener(viewReply, view -> {
                // A new dialog is made on each click and bound to this message. After a comment is
                // sent, it shows a toast and dismisses itself.
                CommentEmojiDialog commentEmojiFragment = new CommentEmojiDialog();
                commentEmojiFragment.bindMsg(msg);
                commentEmojiFragment.setOnCommentSentListener(item -> {
                    ToastUtil.showToast(R.string.send_comment_success);
                    commentEmojiFragment.dismissAllowingStateLoss();
                });
                // getActivity() is cast to BaseActivity, so the host must be one or this throws
                // ClassCastException.
                commentEmojiFragment.show(((BaseActivity) getActivity()).getSupportFragmentManager(), "CommentEmojiDialog");
                if (user != null) {
                    // The reply hint is set after show and only when the user is known. It ends in
                    // the user's name and a colon.
                    commentEmojiFragment.setHintText("回复 " + user.getName() + ":");
                }
                // log
                logCommentClick();
            });

        }
    }


    /**
     * Logs a comment click with source "notification", this message's itemId, type 0 and scene 3.
     */
    private void logCommentClick() {
        Bundle bundle = new Bundle();
        bundle.putString("source", "notification");
        bundle.putString("itemid", msg.itemId);
        bundle.putInt("type", 0);
        bundle.putInt("scene", 3);
        EventLogger.logClickEvent("CLICK_COMMENT_TALK_ITEM", bundle);
    }

    private String formatContent(String content) {
        // Replaces each newline with a space, then trims the ends. Example: "hi\nthere\n" becomes
        // "hi there ", then "hi there".
        return content.replaceAll("\n", " ").trim();
    }

    /**
     * Only type 2 messages with user info get a follow button. If relationship is 1 or
     * followStatus is 2, it shows the chat text. If followStatus is 0, it shows the follow-back
     * text when followMe is set and the follow text otherwise. Any other followStatus, such as 1,
     * hides it. Example: relationship 0, followStatus 0 and followMe true show the follow-back
     * text.
     */
    private void updateFollowButton() {
        if (msg.userInfo != null && msg.msgType == 2) {
            if (msg.userInfo.relationship == 1 || msg.userInfo.followStatus == 2) {
                ViewUtils.show(tvFollow);
                tvFollow.setText(R.string.to_chat);
            } else if (msg.userInfo.followStatus == 0) {
                ViewUtils.show(tvFollow);
                if (msg.userInfo.followMe) {
                    tvFollow.setText(R.string.profile_btn_follow_back);
                } else {
                    tvFollow.setText(R.string.profile_btn_follow);
                }
            } else {
                ViewUtils.hide(tvFollow);
            }
            // The click handler rechecks the state when tapped, so after an update it acts on the
            // current followStatus rather than the one at bind time.
            ClickUtils.setClickListener(tvFollow, view -> {
                if (msg.userInfo.relationship == 1 || msg.userInfo.followStatus == 2) {
                    InstantMessageActivity.start(getContext(), msg.userInfo.userId, 13);
                } else if (msg.userInfo.followStatus == 0) {
                    followUser();
                }
            });

        } else {
            ViewUtils.hide(tvFollow);
        }
    }

    private void followUser() {
        // On success, a mutual follow sets relationship 1 and followStatus 2, which turns the
        // button into chat. Otherwise followStatus 1 is set, which hides it. The adapter then
        // refreshes the row by msgId. Errors are ignored, so the state and button stay as they
        // were.
        UserInfoManager.getInstance().followUser(msg.userInfo.userId, 4, null, null, new DataCallback() {
            @Override
            public void onDataSuccess(Object o) {
                FollowActResponse fat = (FollowActResponse) o;
                if (fat.mutualFollow) {
                    msg.userInfo.relationship = 1;
                    msg.userInfo.followStatus = 2;
                } else {
                    msg.userInfo.followStatus = 1;
                }
                if (adapter != null) {
                    adapter.refreshMessage(msg.msgId);
                }
            }

            @Override
            public void onDataError(Throwable throwable) {
            }
        });
        // The follow click is logged right after the request starts, whatever its outcome.
        SquareMoreHelper.logFollowClick(msg.userInfo, null);
    }


    private void bindContent() {
        // The reply button is hidden first and then shown only for types 1 and 3, so a recycled
        // view does not keep it.
        ViewUtils.hide(viewReply);
        if (msg.msgType == 1 || msg.msgType == 3) {
            ViewUtils.show(viewReply);
        }
        tvContent.setText(msg.desc);
    }


    /**
     * The history label appears on the row at adapter.getPosition(), with 4dp top padding at index
     * 0 and 16dp elsewhere. The divider is hidden on the row just before that index and on the
     * last row. Example: getPosition() 3 with 10 items shows the label on row 3, and hides the
     * divider on rows 2 and 9.
     */
    private void bindHistoryLine() {
        ViewUtils.hide(viewHistory);
        ViewUtils.show(viewLine);
        if (position == adapter.getPosition()) {
            ViewUtils.show(viewHistory);
            if(position == 0) {
                viewHistory.setPadding(0, ScreenUtils.dpToPx(4.0F), 0, ScreenUtils.dpToPx(8.0F));
            }else{
                viewHistory.setPadding(0, ScreenUtils.dpToPx(16.0F), 0, ScreenUtils.dpToPx(8.0F));
            }
        }
        if (position == adapter.getPosition() - 1) {
            ViewUtils.hide(viewLine);
        }
        if (position == adapter.getItemCount() - 1) {
            ViewUtils.hide(viewLine);
        }
    }


    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Unregistering here stops a detached or recycled row from reacting to follow events meant
        // for its old user.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder event) {
        if (event != null && msg.msgType == 2 && msg.userInfo != null) {
            if (StringUtils.equals((CharSequence) msg.userInfo.userId, (CharSequence) event.text)) {
                msg.userInfo.followStatus = 0;
                msg.userInfo.relationship = 0;
                msg.userInfo.followMe = false;
                updateFollowButton();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollow(FollowItem followItem) {
        if (followItem != null && msg.msgType == 2 && msg.userInfo != null) {
            if (StringUtils.equals((CharSequence) msg.userInfo.userId, (CharSequence) followItem.text)) {
                FollowActResponse response = followItem.followResponse;
                if (response.isFollow) {
                    if (response.mutualFollow) {
                        msg.userInfo.relationship = 1;
                        msg.userInfo.followStatus = 2;
                    } else {
                        msg.userInfo.followStatus = 1;
                    }
                } else {
                    msg.userInfo.followStatus = 0;
                }

                updateFollowButton();
            }
        }
    }

}
