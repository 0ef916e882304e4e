/*
 * Assembles the child presenters for one chat message row, choosing them by who sent the message
 * and its type. Own messages get a send-status child, and other messages may get an options child.
 * Every row gets an avatar child, a time child and a body presenter from MessageTextFormatter.
 * Each child reads its own message, callback and extras fields, and those must be set before
 * onBind runs. The send-status child posts delayed re-checks on the main handler, so it can
 * refresh after a state window ends.
 */
package com.valtalix.android.kinder.message.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.internal.ResourceMessage;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.CustomLightProgressView;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.utility.HandlerUtils;

import java.util.Map;

public class InstantMsgPresenter extends ImageBackgroundPresenter {

    /**
     * isMine takes precedence over isOption. For example, (true, t, true) yields send-status,
     * avatar, time and body children and no options child.
     */
    public InstantMsgPresenter(boolean isMine, int msgType, boolean isOption) {
        if (isMine) {
            addPresenter(new SendStatusPresenter());
        } else if (isOption) {
            addPresenter(new MessageOptionsPresenter());
        }
        addPresenter(new TargetAvatarPresenter());
        addPresenter(new MessageTimePresenter());
        addPresenter(MessageTextFormatter.createPresenter(msgType));
    }

    /**
     * Shows the sent time only when the message is flagged by isShowTime. A null message leaves
     * timeView as the previous bind left it.
     */
    public class MessageTimePresenter extends ImageBackgroundPresenter {
        @BindView(R.id.message_time)
        TextView timeView;
        ChatMessage message;

        @Override
        protected void onBind() {
            if (message != null) {
                if (message.isShowTime()) {
                    timeView.setVisibility(View.VISIBLE);
                    String showTime = TimeFormatter.formatMessageTime(KwaiApp.getAppContext(), message.getSentTime());
                    timeView.setText(showTime);
                } else {
                    timeView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Drives the failure icon, the progress spinner and the read marker from the message state and
     * its recorded send time. It re-runs itself through delayed posts until the state window has
     * passed.
     */
    public class SendStatusPresenter extends ImageBackgroundPresenter {
        @BindView(R.id.send_fail_img)
        ImageView sendFailView;
        @BindView(R.id.sending)
        CustomLightProgressView sendingView;
        @BindView(R.id.send_state_read)
        View readTip;
        MessageOperationListener callback;
        ChatMessage message;

        @Override
        protected void onBind() {
            updateStatus();
        }

        /**
         * Each branch hides the views it does not use, because a recycled row keeps whatever
         * visibility the previous message set.
         */
        private void updateStatus() {
            if (message != null) {
                if (sendFailView != null) {
                    // For state 2, age is measured from the send time kept in InstantMessageCache.
                    // Once the age reaches EXPIRE_DURATION_MS, the failure icon appears and
                    // becomes tappable. Before that, the spinner shows and a re-check is posted
                    // for the remaining time. For example, an expiry of 3000 ms and an age of 1200
                    // ms post a re-check after 1800 ms.
                    if (message.getMessageState() == 2) {
                        long duration = System.currentTimeMillis() - InstantMessageCache.getSentTime(message);
                        if (duration >= InstantMessageCache.EXPIRE_DURATION_MS) {
                            ViewUtils.show(sendFailView);
                            ViewUtils.hide(sendingView);
                            // The listener reads callback at click time, so a tap does nothing
                            // once the callback is null.
                            ClickUtils.setClickListener(sendFailView, v -> {
                                if (callback != null)
                                    callback.onMessageClick(message);
                            });
                        } else {
                            ViewUtils.hide(sendFailView);
                            ViewUtils.show(sendingView);
                            // The message is captured so the delayed task can tell whether the row
                            // was rebound. The task drops the cache entry either way, but
                            // refreshes the views only if the row still holds the same message.
                            final ChatMessage pending = message;
                            HandlerUtils.postDelayed(() -> {
                                InstantMessageCache.removeMsg(pending);
                                if (pending == message) {
                                    updateStatus();
                                }
                            }, InstantMessageCache.EXPIRE_DURATION_MS - duration);
                        }
                    } else if (message.getMessageState() == 0) {
                        // For state 0, the spinner stays hidden for the first 500 ms of a send,
                        // and a re-check is posted for the rest of that window. For example, an
                        // age of 200 ms posts a re-check after 300 ms. Resource messages never
                        // show the spinner.
                        long duration = System.currentTimeMillis() - InstantMessageCache.getSentTime(message);
                        //发送超过500ms才刷新发送中状态
                        if (duration > 500) {
                            //资源消息不显示发送中
                            if (message instanceof ResourceMessage) {
                                ViewUtils.hide(sendingView);
                            } else {
                                ViewUtils.show(sendingView);
                            }
                            ViewUtils.hide(sendFailView);
                        } else {
                            ViewUtils.hide(sendFailView);
                            // This task does not compare against a captured message, so it
                            // refreshes whatever message the row holds when it fires.
                            HandlerUtils.postDelayed(() -> {
                                updateStatus();
                            }, 500 - duration);
                        }
                    } else {
                        ViewUtils.hide(sendFailView);
                        ViewUtils.hide(sendingView);
                    }
                }

                if (readTip != null) {
                    boolean isOfficialMsg = false;
                    // Messages of type 2 with custom type 1001 or 1002, and messages of type 10 or
                    // 11, never get the read marker.
                    if (message.getMsgType() == 2
                            && message instanceof CustomMsg
                            && (((CustomMsg) message).getCustomType() == 1001
                            || ((CustomMsg) message).getCustomType() == 1002)) {
                        isOfficialMsg = true;
                    } else if (message.getMsgType() == 10
                            || message.getMsgType() == 11) {
                        isOfficialMsg = true;
                    }
                    // This line dereferences callback without a check, and the value it returns is
                    // compared against the message sequence number.
                    long seqId = callback.getDuration();
                    // The marker shows only for messages sent by the current user whose sequence
                    // is at or below that value, whose state is neither 2 nor 0, and that are not
                    // excluded above. For example, seq 40 against 42 shows it, while seq 43 hides
                    // it.
                    if (message.getSender().equals(KwaiApp.ME.getId())
                            && message.getSeq() <= seqId
                            && message.getMessageState() != 2
                            && message.getMessageState() != 0
                            && !isOfficialMsg) {
                        ViewUtils.show(readTip);
                    } else {
                        ViewUtils.hide(readTip);
                    }
                }
            }
        }
    }


    /**
     * Shows or hides the sender avatar, and slides in the row of the last message when the
     * callback allows it.
     */
    public class TargetAvatarPresenter extends ImageBackgroundPresenter {
        ChatMessage message;
        int position;
        Map<String, Object> extras;
        @BindView(R.id.im_avatar)
        KwaiImageView avatarView;
        @BindView(R.id.view_avatar_cover)
        View avatarCover;
        @BindView(R.id.fl_avatar)
        View avatarFl;
        @BindView(R.id.im_root_container)
        View rootView;

        MessageOperationListener callback;
        private User user;

        @Override
        protected void onBind() {
            if (message != null) {
                // Types 10 and 11 hide the avatar frame. All other types show it and make the
                // cover report the sender id through callback.onUrlClick.
                if (message.getMsgType() == 10
                        || message.getMsgType() == 11) {
                    ViewUtils.hide(avatarFl);
                } else {
                    ViewUtils.show(avatarFl);
                    ClickUtils.setClickListener(avatarCover, v -> {
                        if (null != callback) {
                            callback.onUrlClick(message.getSender());
                        }
                    });
                    // The current user's avatar comes from the home card store. Other users come
                    // from UserInfoManager, and when that returns null the view keeps whatever
                    // image it last had.
                    if (TextUtils.equals(message.getSender(), KwaiApp.ME.getId())) {
                        user = HomeCardStore.getInstance().getMyFeedItem().userInfo;
                        bindAvatar(avatarView, user);
                    } else {
                        user = UserInfoManager.getInstance().getUser(message.getSender(), false);
                        if (user != null) {
                            bindAvatar(avatarView, user);
                        }
                    }
                }
                // A row with no extras map counts as not last. Otherwise the "isLast" entry is
                // cast to boolean.
                boolean isLastMessage = extras != null ? (boolean) extras.get("isLast") : false;
                // This check runs on every bind of the last row, so each rebind replays the
                // slide-in animation and calls callback.onResume again.
                if (isLastMessage && callback.isEnabled()) {
                    rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
                    callback.onResume();
                }
            }
        }

        /**
         * Clearing callback makes later avatar taps do nothing. The cover's listener is removed as
         * well.
         */
        @Override
        protected void onUnbind() {
            super.onUnbind();
            callback = null;
            if (avatarCover != null) {
                avatarCover.setOnClickListener(null);
            }
        }

        /**
         * Loads the avatar through AvatarLoader and makes the image non-focusable.
         */
        private void bindAvatar(KwaiImageView imageView, User user) {
            AvatarLoader.setUserAvatar(user, imageView);
            imageView.setFocusable(false);
        }
    }

}
