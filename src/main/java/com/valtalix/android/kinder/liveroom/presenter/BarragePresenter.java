/*
 * Keeps the live room's scrolling chat list for the comment recycler. Each arriving batch goes
 * through onMessagesArrived, which trims the held list, then either rebuilds it as it is (refresh)
 * or filters the arrivals and queues enter-room notices. Either way duplicate ids are dropped and
 * the result is handed to the adapter. A shared id map marks comments as playing for 500 ms. While
 * anything is playing, non-forced scrolls to the bottom are skipped and forced ones run more
 * slowly. Confirmed taps on a message row become a user callback on the hosting activity.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.gzone.live.opensdk.model.message.BroadcastGiftMessage;
import com.kwai.gzone.live.opensdk.model.message.CommentMessage;
import com.kwai.gzone.live.opensdk.model.message.EnterRoomMessage;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.kwai.gzone.live.opensdk.model.message.SystemNoticeMessage;
import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.liveroom.utils.PlayStateMap;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;
import com.valtalix.android.kinder.liveroom.message.MessageListAdapter;
import com.valtalix.android.kinder.liveroom.text.LiveApiParams;
import com.valtalix.android.kinder.liveroom.text.LiveMessageUtils;
import com.valtalix.android.kinder.widget.LiveMessageRecyclerView;
import com.valtalix.android.kinder.widget.recycler.SpaceItemDecoration2;
import com.velbeno.utility.HandlerUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BarragePresenter extends Presenter {

    @BindView(R.id.comment_recycler)
    LiveMessageRecyclerView mCommentRv;

    private MessageListAdapter adapter;
    /**
     * Held messages, oldest first, rebuilt after every batch and patched in place by the
     * enter-message steps so it stays in step with the adapter's rows.
     */
    private final LinkedList<QLiveMessage> messages = new LinkedList<>();
    /**
     * Cleared and refilled on every batch; it drops repeated ids, and its playing marks slow down
     * or hold back scrolling.
     */
    private PlayStateMap messageDeduper = new PlayStateMap();
    private SpaceItemDecoration2 decoration;
    /**
     * Enter-room messages of the batch being appended; filled in appendMessages and emptied by
     * flushEnterRoomMessages.
     */
    private final LinkedList<QLiveMessage> enterRoomQueue = new LinkedList<>();

    private GestureDetector gestureDetector =
            new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Double taps go to the host if it implements LiveRoomListener; the super call
                    // returns false, so the event is not reported as handled.
                    if (getActivity() instanceof LiveRoomListener) {
                        ((LiveRoomListener) getActivity()).dispatchTouch(e);
                    }
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A tap counts only if the adapter recorded a touched row whose message view
                    // saw the press go down, and the tap lies below the list's custom fading top
                    // edge.
                    MessageListAdapter.MessageViewHolder holder =
                            adapter.getTouchedHolder();
                    if (getActivity() != null && !getActivity().isFinishing() && holder != null
                            && e.getY() > mCommentRv.getCustomFadingEdgeTop()
                            && getActivity() instanceof LiveRoomListener
                            && holder.getMessageView() != null
                            && holder
                            .getMessageView()
                            .isTouchDown()) {

                        QLiveMessage liveMessage = holder
                                .getMessageView()
                                .getLiveMessage();
                        // System notices are excluded; for every other message with a user, the
                        // sender is reported with type 1.
                        if (liveMessage != null && liveMessage.getUser() != null) {
                            if (!(liveMessage instanceof SystemNoticeMessage)) {
                                ((LiveRoomListener) getActivity()).onUserEnter(
                                        liveMessage.getUser(), 1);
                            }
                        }
                    }
                    // Cleared after every confirmed tap, matched or not, so an old row cannot
                    // answer a later tap.
                    adapter.clearTouchedHolder();
                    return super.onSingleTapConfirmed(e);
                }
            });

    /**
     * Used only for the delayed enter-message replacements, so removing all its callbacks cancels
     * exactly those.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate() {
        super.onCreate();
        adapter = new MessageListAdapter();
        mCommentRv.setAdapter(adapter);
        // While any id is marked playing, the scroller returns 8/density milliseconds per pixel
        // instead of the library default; a larger value means a slower scroll, e.g. about 2.7 ms
        // per pixel at density 3.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView,
                                                       RecyclerView.State state, int position) {
                        LinearSmoothScroller scroller =
                                new LinearSmoothScroller(recyclerView.getContext()) {
                                    @Override
                                    protected float calculateSpeedPerPixel(
                                            DisplayMetrics displayMetrics) {
                                        if (messageDeduper.hasPlaying()) {
                                            return 8f / displayMetrics.density;
                                        }
                                        return super.calculateSpeedPerPixel(displayMetrics);
                                    }
                                };
                        scroller.setTargetPosition(position);
                        startSmoothScroll(scroller);
                    }
                };
        // Stacking from the end anchors a short list at the bottom, next to the newest message.
        layoutManager.setStackFromEnd(true);
        layoutManager.setAutoMeasureEnabled(false);
        mCommentRv.setLayoutManager(layoutManager);
        mCommentRv.setItemAnimator(null);
        if (decoration == null) {
            decoration = new SpaceItemDecoration2(
                    getResources().getDimensionPixelSize(R.dimen.live_message_content_padding),
                    false);
        }
        // Touches feed the gesture detector; when it returns true, the list's own touch handling
        // does not run for that event.
        mCommentRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Seeds the list with one system notice from a fixed system account, with an id built from
        // this presenter's hash code and the current time.
        SystemNoticeMessage message = new SystemNoticeMessage();
        message.setContent(getString(R.string.system_notice_message));
        message.setId(String.format(hashCode() + "_%s", System.currentTimeMillis()));
        UserInfo userInfo = new UserInfo();
        userInfo.mId = String.valueOf(9999999);
        userInfo.mName = getString(R.string.kinder_system_account);
        message.setUser(userInfo);
        messages.add(message);
        adapter.setMessages(messages);
    }

    /**
     * Held messages are trimmed so that held plus arriving stays at or below this before
     * filtering; enter messages are appended afterwards.
     */
    private static final int MAX_MESSAGE_QUEUE_SIZE = 200;

    public void onMessagesArrived(List<QLiveMessage> arrivedMessages, boolean refresh) {
        if (CollectionUtils.isEmpty(arrivedMessages)) {
            return;
        }
        // Drops the oldest held messages; e.g. 190 held and 30 arriving trims to 170, while 250
        // arriving empties the list because the bound falls to zero.
        while (messages.size() > Math.max(MAX_MESSAGE_QUEUE_SIZE - arrivedMessages.size(), 0)) {
            messages.poll();
        }
        // An oversized batch keeps only its newest 200 entries, e.g. entries 50 to 249 of 250.
        if (arrivedMessages.size() > MAX_MESSAGE_QUEUE_SIZE) {
            arrivedMessages = arrivedMessages.subList(
                    arrivedMessages.size() - MAX_MESSAGE_QUEUE_SIZE, arrivedMessages.size());
        }
        if (refresh) {
            refreshMessages(arrivedMessages);
        } else {
            appendMessages(arrivedMessages);
        }
    }

    private void refreshMessages(List<QLiveMessage> arrivedMessages) {
        // Held messages come first, so for a repeated id the earlier held copy survives and the
        // arriving one is dropped.
        messages.addAll(arrivedMessages);
        messageDeduper.clearAll();
        List<QLiveMessage> newMessages = new ArrayList<>();
        for (QLiveMessage liveMessage : messages) {
            if (messageDeduper.hasEntry(liveMessage.mId)) {
                continue;
            }
            // Marked playing but never stopped here, so these ids count as playing until the next
            // clearAll.
            messageDeduper.markPlaying(liveMessage.mId);
            newMessages.add(liveMessage);
        }
        messages.clear();
        messages.addAll(newMessages);
        adapter.clearMessages();
        adapter.setMessages(newMessages);
        scrollToBottom(true);
    }

    private void appendMessages(List<QLiveMessage> arrivedMessages) {
        boolean scroll = false;
        // Replacements still pending from the previous batch are dropped before the list is
        // rebuilt.
        mainHandler.removeCallbacksAndMessages(null);
        for (QLiveMessage message : arrivedMessages) {
            // Messages from the signed-in user get the PUSHER assistant type; with no listener
            // host or no current user, the id compared is empty.
            if (LiveMessageUtils.isMessageFromUser(getCurrentUserId(), message)) {
                message.setLiveAssistantType(
                        LiveApiParams.AssistantType.PUSHER.ordinal());
            }

            if (message instanceof EnterRoomMessage) {
                EnterRoomMessage enterRoomMessage = (EnterRoomMessage) message;
                // Enter-room messages with source 10 are shown with the default source.
                if (enterRoomMessage.mSource == 10) {
                    enterRoomMessage.mSource = 0;
                }
                enterRoomQueue.add((EnterRoomMessage) message);
            } else {
                // Own messages, broadcast gifts, drawing gifts and system notices from the batch
                // stay out of the list; enter-room messages never reach this check.
                boolean shouldRemove = LiveMessageUtils.isOwnMessage(message)
                        || message instanceof BroadcastGiftMessage
                        || LiveMessageUtils.isDrawingGiftMessage(message)
                        || message instanceof SystemNoticeMessage;
                if (!shouldRemove) {
                    messages.add(message);
                }
            }
        }
        List<QLiveMessage> newMessages = new ArrayList<>();
        // Comments stay marked playing for 500 ms, while every other type is marked stopped at
        // once.
        messageDeduper.clearAll();
        for (QLiveMessage message : messages) {
            if (messageDeduper.hasEntry(message.mId)) {
                continue;
            }
            newMessages.add(message);
            messageDeduper.markPlaying(message.mId);
            if (message instanceof CommentMessage) {
                scroll = true;
                // After 500 ms the comment is marked stopped and a non-forced scroll is tried. It
                // goes ahead only when no id is playing and the room is not playing. Posted via
                // HandlerUtils, not mainHandler, so the next batch and onDestroy leave it pending.
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageDeduper.markStopped(message.mId);
                        scrollToBottom(false);
                    }
                }, 500);
            } else {
                messageDeduper.markStopped(message.mId);
            }
        }

        messages.clear();
        messages.addAll(newMessages);
        adapter.clearMessages();
        adapter.setMessages(newMessages);

        flushEnterRoomMessages(newMessages);

        // Forced when the batch held at least one comment, so the list moves to the bottom despite
        // the new playing marks, at the slower speed.
        scrollToBottom(scroll);
    }

    /**
     * While flushing, the queue is never empty and each item is an enter message, so the result
     * turns on whether the list already ends with an enter message.
     */
    private boolean shouldReplaceLastEnterMessage(List<QLiveMessage> messages, QLiveMessage message) {
        return enterRoomQueue.size() > 0
                && message instanceof EnterRoomMessage
                && messages.size() > 0
                && messages.get(messages.size() - 1) instanceof EnterRoomMessage;
    }

    /**
     * E.g. queue A, B, C after a comment: A is appended at once, then B replaces A at 600 ms and C
     * replaces B at 900 ms, leaving only the newest visible. If the list already ends with an
     * enter message, all three replace it at 300, 600 and 900 ms.
     */
    private void flushEnterRoomMessages(final List<QLiveMessage> messages) {
        int delayMills = 0;
        for (final QLiveMessage enterMessage : enterRoomQueue) {
            delayMills += 300;
            if (shouldReplaceLastEnterMessage(messages, enterMessage)) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Overwrites the last entry in both the adapter and the held list; an
                            // index failure is logged, not thrown.
                            adapter.replaceMessage(messages.size() - 1, enterMessage);
                            BarragePresenter.this.messages.set(
                                    BarragePresenter.this.messages.size() - 1,
                                    enterMessage);
                        } catch (Exception e) {
                            LogManager.logException(TAG, "enterRoomMessage", e);
                        }
                    }
                }, delayMills);
            } else {
                // Appending to the local list too makes the next queued message see an enter
                // message last and become a replacement.
                messages.add(enterMessage);
                adapter.addMessage(enterMessage);
                this.messages.add(enterMessage);
                scrollToBottom(false);
            }

        }
        enterRoomQueue.clear();
    }

    private void scrollToBottom(boolean force) {
        // Force skips both checks; otherwise playing marks or a playing room keep the list where
        // it is.
        if (!force && (messageDeduper.hasPlaying() || isRoomPlaying())) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            mCommentRv.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Redraws rows without touching the held list; does nothing before onCreate has created the
     * adapter.
     */
    public void notifyMessagesChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Without a LiveRoomListener host the room counts as not playing, so it never holds back
     * scrolling.
     */
    private boolean isRoomPlaying() {
        if (getActivity() instanceof LiveRoomListener) {
            return ((LiveRoomListener) getActivity()).isPlaying();
        }
        return false;
    }

    private String getCurrentUserId() {
        if (getActivity() instanceof LiveRoomListener) {
            if (((LiveRoomListener) getActivity()).getCurrentUser() != null) {
                return ((LiveRoomListener) getActivity()).getCurrentUser().mId;
            }
        }
        return "";
    }

    public void setVisible(boolean visible) {
        if (visible) {
            ViewUtils.show(mCommentRv);
        } else {
            ViewUtils.makeInvisible(mCommentRv);
        }
    }
}
