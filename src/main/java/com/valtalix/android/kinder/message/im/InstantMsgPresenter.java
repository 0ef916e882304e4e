/*
 * Builds the presenter for one chat row by choosing child presenters: outgoing rows get a
 * send-status child, incoming rows get an avatar child, and all rows get a time child plus the
 * body child from MsgPresenterFactory. Each child fills its part of the row from its own message
 * field. The avatar child listens on the default EventBus for UserBatch events, registering in
 * onCreate and unregistering in onDestroy, so an avatar missing from UserInfoManager's cache is
 * drawn once the user data arrives.
 */
package com.valtalix.android.kinder.message.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.internal.UploadMessage;
import com.kwai.imsdk.msg.ChatMessage;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.business.im.util.TimeFormatter;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.ui.AvatarLoader;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.widget.CustomLightProgressView;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstantMsgPresenter extends RecyclerPresenter {

    /**
     * type selects the body presenter through MsgPresenterFactory, and children are added in the
     * order status or avatar, then time, then body.
     */
    public InstantMsgPresenter(boolean self, int type) {
        if(self){
            add(new SendStatusPresenter());
        }else{
            add(new TargetAvatarPresenter());
        }
        add(new MessageTimePresenter());
        add(MsgPresenterFactory.create(type));
    }

    public class MessageTimePresenter extends RecyclerPresenter {

        @BindView(R.id.message_time)
        TextView timeView;

        ChatMessage message;

        @Override
        protected void onBind() {
            if (message == null) {
                return;
            }

            // Uses GONE rather than INVISIBLE, so a hidden timestamp takes no space in the row.
            if (message.isShowTime()) {
                timeView.setVisibility(View.VISIBLE);
                String time = TimeFormatter.formatChatTime(KwaiApp.getAppContext(), message.getSentTime());
                timeView.setText(time);
            } else {
                timeView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows an outgoing message's send state, either as a failure icon that can be tapped or as a
     * progress indicator while sending.
     */
    public class SendStatusPresenter extends RecyclerPresenter {

        @BindView(R.id.send_fail_img)
        ImageView sendFailView;

        @BindView(R.id.sending)
        CustomLightProgressView sendingView;

        ChatMessage message;

        MsgOperationListener listener;

        @Override
        protected void onBind() {
            if (message == null) {
                return;
            }

            if (sendFailView != null) {
                // state 2: sending failed
                if (message.getSendState() == 2) {
                    sendFailView.setVisibility(View.VISIBLE);
                    sendingView.setVisibility(View.GONE);
                    // The listener is read at tap time, so a listener set after binding is still
                    // used.
                    sendFailView.setOnClickListener((v) -> {
                        if (listener != null) {
                            listener.onMessageClick(message);
                        }
                    });
                // state 0: still sending
                } else if (message.getSendState() == 0) {

                    // An UploadMessage that is still sending hides the spinner too, and only other
                    // message kinds show it.
                    if (message instanceof UploadMessage) {
                        sendingView.setVisibility(View.GONE);
                    } else {
                        sendingView.setVisibility(View.VISIBLE);
                    }
                    sendFailView.setVisibility(View.GONE);
                } else {
                    sendingView.setVisibility(View.GONE);
                    sendFailView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Shows the sender's avatar on incoming rows. It takes the user from UserInfoManager, or on a miss
     * requests the user and waits for a matching BlockGuideEvent.
     */
    public class TargetAvatarPresenter extends RecyclerPresenter {

        @BindView(R.id.avatar)
        KwaiImageView avatarView;

        ChatMessage message;

        MsgOperationListener listener;

        /**
         * Holds the sender's User for the current binding. onBind sets it from the cache, and it
         * stays null on a miss until a matching UserBatch fills it.
         */
        private User user;

        @Override
        protected void onCreate() {
            super.onCreate();
            // The isRegistered check keeps a repeated onCreate from registering twice, which
            // EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        protected void onBind() {
            if (message == null) {
                return;
            }

            // Rows with message type 10 show no avatar and skip the cache lookup entirely.
            if(message.getMsgType() == 10){
                avatarView.setVisibility(View.GONE);
            }else{
                avatarView.setVisibility(View.VISIBLE);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the sender id rather than a User, so the click works even
                            // before the avatar has loaded.
                            listener.onUrlClick(message.getSenderId());
                        }
                    }
                });


                // On a cache hit the avatar is drawn at once. On a miss the sender id goes to
                // prefetchUsers, and the avatar is drawn when onMessageEvent receives a batch
                // containing that id.
                user = UserInfoManager.getInstance().getUser(message.getSenderId(), false);
                if (user != null) {
                    bindAvatar(avatarView, user);
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(message.getSenderId());
                    UserInfoManager.getInstance().prefetchUsers(list);
                }


            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(UserBatch event) {
            // A batch that arrives before any message is bound, or that has no user list, is
            // ignored.
            if (event == null || event.users == null || message == null) {
                return;
            }

            for (int i = 0; i < event.users.size(); i++) {
                if (event.users.get(i) != null && StringUtils.isEqual(event.users.get(i).userId, message.getSenderId())) {
                    // user is kept if it is already set, because onBind refreshed it for the
                    // current sender; otherwise the batch entry fills it. The first matching entry
                    // wins and the loop stops.
                    if (user == null) {
                        user = event.users.get(i);

                    }
                    bindAvatar(avatarView, user);
                    break;
                }
            }

        }


        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Unregistering lets EventBus drop its reference to this presenter, so destroyed rows
            // stop receiving batches.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }


        private void bindAvatar(KwaiImageView imageView, User user) {
            AvatarLoader.loadAvatar(user, imageView);
            imageView.setFocusable(false);
        }
    }
}
