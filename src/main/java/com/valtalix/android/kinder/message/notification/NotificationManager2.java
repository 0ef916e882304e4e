package com.valtalix.android.kinder.message.notification;

import com.kwai.imsdk.Conversation;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.model.ChatMessageHolder;
import com.valtalix.android.kinder.model.KinderMsg;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.ContainerHolder;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class NotificationManager2 {

    private static class InstanceHolder {
        static NotificationManager2 instance = new NotificationManager2();
    }

    public static NotificationManager2 getInstance() {
        return InstanceHolder.instance;
    }

    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public Observable<ChatMessageHolder> fetchMessages() {

        return KwaiApp.getKinderService()
                .getMsgList(0, 1)
                .map(response -> {
                    ChatMessageHolder holder = null;
                    if (response != null && response.body() != null
                            && !CollectionUtils.isEmpty(response.body().kinderMsgs)
                            ) {

                        unreadCount = response.body().unreadCnt;

                        EventBus.getDefault().post(new ContainerHolder.EmptyItem());

                        KinderMsg msg = response.body().kinderMsgs.get(0);
                        holder = new ChatMessageHolder();
                        holder.message = new Conversation();
                        holder.message.setUnreadCount(unreadCount);
                        holder.message.setUpdatedTime(msg.msgTm);
                        holder.user = new User();
                        holder.user.userId = "-1";
                        holder.user.name = "通知";
                        holder.user.desc = buildSummary(msg);

                        MessageStore.getInstance().updateUnreadCount(MessageStore.getInstance().getUnreadCount(), unreadCount);

                        return holder;
                    }

                    return holder;
                })
                .onErrorReturn(throwable -> new ChatMessageHolder());
    }

    private String buildSummary(KinderMsg msg) {
        String summary;

        String content = StringUtils.isEmpty((CharSequence) msg.desc) ? "" : msg.desc;

        String username = msg.userInfo != null ? msg.userInfo.getName() : "";
        summary = username + content;

        return summary;
    }

    public void resetUnreadCount() {
        unreadCount = 0;
    }

    public void markAllRead() {
        unreadCount = 0;
        EventBus.getDefault().post(new ContainerHolder.EmptyItem());
        MessageStore.getInstance().updateUnreadCount(MessageStore.getInstance().getUnreadCount(), unreadCount);
    }
}
