/*
 * Drives a one-to-one chat screen: it pulls the conversation's messages from the IM manager into
 * an InstantMsgAdapter, sends text, image, audio, GIF and greeting messages, and keeps a countdown
 * tip tied to the peer user's imState and imLeftTime. IM callbacks such as setSendingState,
 * onIncomingMessage and onReadReceipt post message 1 to uiHandler. Its handler rebuilds the list
 * through updateMsgs and then either jumps to the bottom or restores the reading position.
 * EventBus events trigger resends, user refreshes and closing the chat. onCreateView must bind the
 * views before initData, initViews and initMessageSync run, because each later step reads state
 * the earlier one set; onDestroyView undoes the registrations.
 */
package com.valtalix.android.kinder.message.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.SimpleCallback;
import com.kwai.imsdk.ValueCallback;
import com.kwai.imsdk.msg.AudioMsg;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.imsdk.msg.ImageMsg;
import com.kwai.kanas.Kanas;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.mine.widget.EditInfoView;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.audio.AudioFileUtil;
import com.valtalix.android.kinder.message.audio.AudioPlayManager;
import com.valtalix.android.kinder.message.album.AlbumImageActivity;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.message.cache.SayHiManager;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.message.ui.EmojiPanelView;
import com.valtalix.android.kinder.message.extend.LocalExtendMessage;
import com.valtalix.android.kinder.message.gif.ComposeGifView;
import com.valtalix.android.kinder.message.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.message.model.GifMsgInfo;
import com.valtalix.android.kinder.message.model.SayHiInfo;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.ui.InputDetector;
import com.valtalix.android.kinder.message.ui.InputDetectorListener;
import com.valtalix.android.kinder.message.ui.InstantMsgAdapter;
import com.valtalix.android.kinder.message.ui.MatchTimeGuide;
import com.valtalix.android.kinder.message.wrapper.GifEmojiWrapper;
import com.valtalix.android.kinder.message.wrapper.ItemWrapper;
import com.valtalix.android.kinder.message.widget.ChatLinkMovementMethod;
import com.valtalix.android.kinder.message.widget.ClickableDrawableSpan;
import com.valtalix.android.kinder.widget.EmojiEditText;
import com.valtalix.android.kinder.message.widget.IMRecordButton;
import com.valtalix.android.kinder.message.widget.RecordEventListener;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.widget.refresh.rainbow.RainbowRefreshLayout;
import com.velbeno.utility.Log;
import com.velbeno.utility.HandlerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class InstantMessageFragment extends BaseFragment implements ChatViewListener {
    private static String TAG = "InstantMessageFragment";

    /**
     * Contract the host activity must implement; onAttach casts the activity to it and every use
     * checks for null.
     */
    public interface ChatCallback {
        void onMessageVisible(ChatMessage chatMessage, Rect rect);

        void openProfile(String userId);

        boolean isChatVisible();
    }

    /**
     * Stays null when the host activity does not implement ChatCallback, because onAttach swallows
     * the failed cast.
     */
    private ChatCallback callback;
    /**
     * Built together with the fragment and set to null in onDestroyView, so the callbacks that
     * check it for null do nothing once the view is gone.
     */
    private ChatMessageHelper presenter = new ChatMessageHelper(this);

    private LinearLayoutManager layoutManager;
    private InstantMsgAdapter msgAdapter;
    private MatchTimeGuide timeoutDialog;
    private EditInfoView nameEditDialog;
    private User peerUser;

    /**
     * Height of the list at the previous global layout; it starts at 0 so the first layout never
     * triggers a scroll to the bottom.
     */
    private int lastListHeight;
    /**
     * 0 shows the text field, 1 shows the record button (see applyInputMode); the mode button
     * flips between the two.
     */
    private int inputMode = 0;
    /**
     * Read by MessageHandler to choose between jumping to the newest message and keeping the
     * current reading position; onScrolled keeps it in sync with whether the last item is visible.
     */
    private boolean scrolledToEnd = true;
    /**
     * True only right after updateMsgs counts exactly one more message than before; the adapter
     * reads it through isEnabled and clears it through onResume.
     */
    private boolean needNewAnim;
    private int lastMsgCount;
    /**
     * Set from the sign of dy in onScrolled, so a dy of 0 also counts as scrolling up.
     */
    private boolean scrollingUp;

    /**
     * Panel controller built in initViews; it coordinates the soft keyboard, emoji panel, GIF view
     * and send button.
     */
    private InputDetector inputPanel;

    private String targetUserId;
    private int chatType;
    /**
     * Set from the "say_hi" argument; when true, the countdown tip and say-hi button are never
     * updated, and a greeting is sent once the user flags have loaded.
     */
    private volatile boolean sayHiMode;
    /**
     * -1 means no read receipt has been fetched yet; the first onReadReceipt result replaces it
     * and triggers the initial page load.
     */
    private long lastSeq = -1L;
    /**
     * Both reply flags only ever go from false to true: updateMsgs sets them from visible
     * messages, and onMatched also sets selfReplied.
     */
    private boolean peerReplied = false;
    private boolean selfReplied = false;
    private boolean showKeyboard;
    /**
     * Server flag fetched in initData; together with peerReplied it decides whether images and
     * voice may be sent.
     */
    private boolean enablePic;
    private boolean hasReply;
    private Conversation conversation;
    /**
     * Once true, sendMessages refuses every batch and shows the timeout toast instead.
     */
    private boolean timeoutReached;

    /**
     * Created on the thread that constructs the fragment, so its messages run on that thread's
     * Looper; only message what=1 is used.
     */
    private Handler uiHandler = new MessageHandler();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RainbowRefreshLayout refreshLayout;

    @BindView(R.id.btn_record)
    IMRecordButton recordView;
    @BindView(R.id.et_input)
    EmojiEditText etInput;
    @BindView(R.id.send_btn)
    ImageView btnSend;
    @BindView(R.id.input_mode)
    ImageView btnInputMode;
    @BindView(R.id.input_emotion_btn)
    ImageView btnEmoji;
    @BindView(R.id.input_image_btn)
    ImageView btnImage;
    @BindView(R.id.tv_chat_time_tip)
    TextView tvChatTime;
    @BindView(R.id.panel_extend_layout)
    KPSwitchPanelFrameLayout panelExtendLayout;
    @BindView(R.id.emoji_view)
    EmojiPanelView emojiView;
    @BindView(R.id.gif_view)
    ComposeGifView gifView;

    @BindView(R.id.message_list_container)
    View listLayout;
    @BindView(R.id.list_loading_view)
    View listLoading;

    @BindView(R.id.official_label)
    View tvOfficialLabel;
    @BindView(R.id.nav_more_btn)
    ImageView ivNavMore;
    @BindView(R.id.nav_online_time)
    TextView tvOnlineTime;
    @BindView(R.id.nav_name)
    TextView tvName;
    @BindView(R.id.tv_say_hi)
    TextView tvSayHi;
    @BindView(R.id.view_title_line)
    View titleLine;
    @BindView(R.id.tv_notify_content)
    TextView noticeView;
    @BindView(R.id.vip_label)
    View vipIcon;

    /**
     * These listeners are built at field initialization but read views and fields only when they
     * fire, so they may exist before ButterKnife binds the views.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = constructLayoutCallback();
    private View.OnTouchListener touchListener = constructTouchCallback();
    private RecyclerView.OnScrollListener scrollListener = constructScrollCallback();
    private RainbowRefreshLayout.RefreshListener listener = constructRefreshCallback();
    private MessageOperationListener msgListener = constructMsgCallback();
    private InputDetectorListener inputListener = constructInputCallback();

    /**
     * fromSelf forces the next redraw to land on the bottom; the hasMessages check coalesces a
     * burst of updates into one pending refresh pass.
     */
    @Override
    public void setSendingState(boolean fromSelf) {
        com.kwai.logger.Logger.info(TAG, "notifyUpdateContent");
        if (fromSelf) {
            scrolledToEnd = true;
        }

        if (!uiHandler.hasMessages(1)) {
            uiHandler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void onIncomingMessage() {
        // Marks the conversation read only if the host activity is resumed (see
        // setAllMessageRead).
        setAllMessageRead();

        // Sticks to the bottom only while at most half a screen of content lies below the
        // viewport, so a user reading older history is not pulled down.
        if (!scrollOverHalf()) {
            scrolledToEnd = true;
        }
        // When a female peer with a non-zero imState sends a message, imState is reset locally and
        // the user is refetched after 500 ms; the tip is redrawn without restarting the timer.
        if (peerUser != null && peerUser.imState != 0) {
            if (peerUser.gender == User.Gender.FEMALE) {
                peerUser.imState = 0;
                HandlerUtils.postDelayed(() -> UserInfoManager.getInstance().getUser(targetUserId, true), 500L);
            }
            updateTimeTip(false);
        }
    }

    /**
     * Fetches the conversation to read the peer's read sequence id; it compares that with lastSeq
     * to decide between the first page load and a simple redraw.
     */
    @Override
    public void onReadReceipt() {
        com.kwai.logger.Logger.debug(TAG, "updateConversation->" + targetUserId);
        KwaiIMManager.getInstance().findMessage(0, targetUserId, chatType, new ValueCallback<Conversation>() {
            @Override
            public void onError(int code, String message) {
                com.kwai.logger.Logger.debug(TAG, "getConversation onError->" + code + "," + message);
                // On error during the first fetch, lastSeq becomes 0 so the initial load still
                // runs once and later errors do not reload again.
                if (lastSeq == -1L) {
                    lastSeq = 0L;
                    listener.onRefresh();
                }
            }

            @Override
            public void onSuccess(Conversation data) {
                conversation = data;
                long seq = conversation.getTargetReadSeqId();
                com.kwai.logger.Logger.info(TAG, "getConversation onSuccess->" + seq);
                // Example: lastSeq -1 and seq 42 gives a first load, so lastSeq becomes 42 and
                // onRefresh runs; seq 42 again does nothing; seq 45 later updates lastSeq and
                // redraws through setSendingState(false).
                boolean fistLoad = lastSeq == -1L;
                boolean changed = lastSeq < seq;
                if (changed) {
                    lastSeq = seq;
                }
                if (fistLoad) {
                    listener.onRefresh();
                } else if (changed) {
                    setSendingState(false);
                }
            }
        });
    }

    /**
     * Asks for confirmation, then recalls the message through the IM manager; success redraws the
     * list, and error 24002 shows a second dialog built from the im_undo_over strings.
     */
    @Override
    public void undoMessage(final ChatMessage msg) {
        com.kwai.logger.Logger.debug(TAG, "onUndoMsg");
        DialogFactory.createConfirmDialog((BaseActivity) getActivity())
                .setTitleRes(R.string.im_undo_text)
                .setCancelRes(R.string.cancel)
                .show(null)
                .setOkRes(R.string.ok)
                .show(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KwaiIMManager.getInstance().recallMessage(msg, new SimpleCallback() {

                            @Override
                            public void onRetry() {
                                com.kwai.logger.Logger.debug(TAG, "onUndoMsg success");
                                setSendingState(false);
                            }

                            @Override
                            public void onError(int code, String message) {
                                com.kwai.logger.Logger.debug(TAG, "onUndoMsg error->" + code + "," + message);
                                // Other error codes are only logged and give the user no feedback.
                                if (code == 24002) {
                                    DialogFactory.createOkDialog((BaseActivity) getActivity())
                                            .setTitleRes(R.string.im_undo_over_title)
                                            .setMessageRes(R.string.im_undo_over_msg)
                                            .setOkRes(R.string.ok)
                                            .show(null)
                                            .show();
                                }
                            }
                        });
                    }
                }).show();
    }

    @Override
    public int getImState() {
        // Returns 0 while the peer user is not loaded yet.
        int matchState = peerUser != null ? peerUser.imState : 0;
        com.kwai.logger.Logger.debug(TAG, "getMatchState->" + matchState);
        return matchState;
    }

    /**
     * Marks this side as replied and redraws; for a peer with non-zero imState, a female current
     * user hides the tip and refetches the peer, while others just redraw the tip.
     */
    @Override
    public void onMatched() {
        selfReplied = true;
        setSendingState(false);

        if (peerUser != null && peerUser.imState != 0) {
            if (KwaiApp.ME.gender == User.Gender.FEMALE) {
                ViewUtils.hide(tvChatTime);
                UserInfoManager.getInstance().getUser(targetUserId, true);
            } else {
                updateTimeTip(false);
            }
        }
    }

    /**
     * For audio messages, hands the file path to AudioFileUtil.recordAudio and stops playback if
     * this message is playing, then rebuilds the list.
     */
    @Override
    public void removeMessage(ChatMessage msg) {
        if (msg instanceof AudioMsg) {
            AudioMsg audioMsg = (AudioMsg) msg;
            AudioFileUtil.recordAudio(targetUserId, AudioFileUtil.getPath(audioMsg));
            if (AudioPlayManager.getInstance().isCurrent(audioMsg)) {
                AudioPlayManager.getInstance().stop();
            }
        }
        updateMsgs();
    }

    /**
     * Sends the greeting custom message (type 1005 carrying a SayHiInfo as JSON); users with an
     * incomplete profile get the profile guide instead.
     */
    private void sendHello() {
        com.kwai.logger.Logger.debug(TAG, "sendHello");

        if (!KwaiApp.ME.isProfileComplete()) {
            CommonDialog.showProfileGuide(getActivity(), 2);
        } else {
            final CustomMsgModel model = new CustomMsgModel();
            model.type = 1005;
            model.data = new SayHiInfo();
            // Goes through inputListener, and so through sendMessages, so the ban and timeout
            // checks also apply to greetings.
            if (inputListener != null) {
                List<ChatMessage> msgs = new ArrayList<>();
                final String json = GsonHolder.JsonHelper.toJson(model);
                CustomMsg msg = new CustomMsg(chatType, targetUserId, json);
                msg.setCustomType(1005);
                msgs.add(msg);
                inputListener.onSendMessages(msgs);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_instant_message, container, false);
        // Views must be bound before initData and initViews run, because both touch bound widgets.
        ButterKnife.bind(this, contentView);

        // Guarded so that recreating the view does not register the fragment with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        com.kwai.logger.Logger.info(TAG, "onCreateView");
        // The presenter listens for sync and connection changes; only the sync listener is removed
        // in onDestroyView.
        KwaiIMManager.getInstance().addSyncListener(presenter);
        KwaiIMManager.getInstance().setConnectionListener(presenter);

        // Order matters: initData sets targetUserId and conversation, initViews builds the adapter
        // and panels, and initMessageSync then loads data into them.
        initData();
        initViews();
        initMessageSync();

        // true starts the countdown timer from the cached peer's imLeftTime, if that peer is in a
        // counting state.
        updateTimeTip(true);

        // Messages still pending from earlier are retried after 500 ms if the network is up;
        // pollTask then repeats every 60 s.
        if (com.velbeno.utility.utils.NetworkUtils.isNetworkConnected(getContext()) && InstantMessageCache.hasSendingMsgs()) {
            HandlerUtils.removeCallbacks(pollTask);
            HandlerUtils.postDelayed(pollTask, 500L);
        }

        AudioPlayManager.getInstance().init(getContext());
        return contentView;
    }

    /**
     * Each time the page becomes visible, logs a chat event with the current user id and marks the
     * conversation read.
     */
    @Override
    protected void onVisible(boolean visible) {
        super.onVisible(visible);
        if (visible) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", KwaiApp.ME.getId());
            EventLogger.logEvent("C2C_CHAT", bundle);
        }
        if (visible) {
            setAllMessageRead();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from pickImage; a cancelled pick or an empty list sends nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            List<String> imgs = data.getStringArrayListExtra("images");
            if (imgs != null && !imgs.isEmpty()) {
                JSONObject extra = new JSONObject();
                List<ChatMessage> messages = new ArrayList<>();
                for (String img : imgs) {
                    // Every picked path becomes its own ImageMsg whose extra bytes are an empty
                    // JSON object; all images go out as one batch through sendMessages.
                    final ImageMsg msg = new ImageMsg(chatType, targetUserId, img, extra.toString().getBytes());
                    messages.add(msg);
                }
                sendMessages(messages);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a ChatCallback throws ClassCastException, which is caught here, so
        // callback stays null.
        try {
            callback = (ChatCallback) getActivity();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any queued redraw so no list update runs while paused; msgAdapter.resumeAll is
        // also called.
        uiHandler.removeCallbacksAndMessages(null);
        if (msgAdapter != null) {
            msgAdapter.resumeAll();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the emotion panel was open and got closed, so the back press is
        // consumed.
        return inputPanel.hideEmotionIfShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.kwai.logger.Logger.info(TAG, "onDestroyView");

        KwaiIMManager.getInstance().removeSyncListener(presenter);
        KwaiIMManager.getInstance().resume();
        // Saves the unsent text as the conversation's extra; initMessageSync reads it back through
        // getMessageExtra on the next open.
        String content = etInput.getText().toString();
        KwaiIMManager.getInstance().updateMessageExtra(conversation, content, null);

        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (msgAdapter != null) {
            msgAdapter.releaseHolders();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // timeoutTask stops with the view, while pollTask is only removed in onDestroy.
        HandlerUtils.removeCallbacks(timeoutTask);
        AudioPlayManager.getInstance().stop();
        AudioPlayManager.getInstance().release();
        if (recordView != null) {
            recordView.releaseRecorder();
        }
        // Nulling the presenter turns later guarded calls (menus, resend confirm, reGoMatch) into
        // no-ops.
        if (presenter != null) {
            presenter.detachListener();
            presenter = null;
        }
    }

    /**
     * Reads the target id and flags from the arguments; with no arguments targetUserId stays null
     * and the conversation is built with it anyway.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            targetUserId = arguments.getString("userId");
            showKeyboard = arguments.getBoolean("show_keyboard");
            sayHiMode = arguments.getBoolean("say_hi");
        }
        // Chat type is always 0 here, and the same value is passed to every message and to the
        // conversation.
        chatType = 0;
        conversation = new Conversation(chatType, targetUserId);

        // Uses the cached user without a network refresh so the header can render at once; the
        // refreshed user arrives later through onUserEvent.
        setUser(UserInfoManager.getInstance().getUser(targetUserId, false));
        // A null result or any error leaves enablePic and hasReply at false, since the error
        // handler is empty.
        KwaiApp.getKinderService().enablePic(targetUserId)
                .map(new ResultUnwrapper<>())
                .subscribe(result -> {
                    if (result != null) {
                        enablePic = result.enablePic;
                        hasReply = result.hasReply;
                    }
                    com.kwai.logger.Logger.info(TAG, "enablePic success");
                }, throwable -> {
                });
    }

    /**
     * In say-hi mode the greeting is sent only after the peer's user flags load, on success and on
     * failure alike; otherwise the user is refreshed and the read receipt fetched right away.
     */
    private void initMessageSync() {
        if (sayHiMode) {
            UserInfoManager.getInstance().getUserInfoFlags(new DataCallback() {
                @Override
                public void onDataSuccess(Object result) {
                    setUser(UserInfoManager.getInstance().getUser(targetUserId, false));
                    onReadReceipt();

                    sendHello();
                }

                @Override
                public void onDataError(Throwable error) {
                    onReadReceipt();
                    sendHello();
                }
            }, targetUserId, true, false);
        } else {
            UserInfoManager.getInstance().getUser(targetUserId, true);
            onReadReceipt();
        }

        // Restores the saved draft and puts the cursor at its end; errors leave the field empty.
        KwaiIMManager.getInstance().getMessageExtra(conversation, new ValueCallback<String>() {
            @Override
            public void onError(int error, String message) {

            }

            @Override
            public void onSuccess(String extra) {
                if (etInput != null) {
                    etInput.setText(extra);
                    etInput.setSelection(extra.length());
                }
            }
        });
    }

    /**
     * Skipped when the fragment is detached or the view has been destroyed.
     */
    private void showMessageMenu(View itemView, ChatMessage message) {
        if (isAdded() && presenter != null) {
            presenter.showMessageMenu(getActivity(), itemView, message);
        }
    }

    private void initViews() {
        etInput.getKSTextDisplayHandler().setDisplayType(1);
        // The builder ends with showSoftInputPanel; the panel layout, edit text, buttons and
        // listener must be bound before that call.
        inputPanel = InputDetector.create((BaseActivity) getActivity())
                .bindPanelLayout(panelExtendLayout)
                .bindEditText(etInput)
                .bindSendButton(btnSend)
                .setGifView(gifView)
                .bindEmotionButton(btnEmoji, emojiView)
                .setListener(inputListener)
                .setTarget(targetUserId, chatType)
                .showSoftInputPanel();
        msgAdapter = new InstantMsgAdapter();
        msgAdapter.setFragment(this);
        msgAdapter.setUserId(targetUserId);
        msgAdapter.setMsgCallback(msgListener);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(msgAdapter);
        // No item animator, so notifyItemRangeChanged in updateMsgs redraws without fade effects.
        recyclerView.setItemAnimator(null);

        // Layout and scroll listeners are removed in onDestroyView; the touch listener is replaced
        // with the view.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnTouchListener(touchListener);

        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnRefreshListener(listener);
        // Delayed 200 ms so the panel decision runs after the first layout; with "show_keyboard"
        // it opens the input panel, otherwise it hides the extension panel.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !isDetached()) {
                    if (showKeyboard) {
                        ViewUtils.show(panelExtendLayout);
                        inputPanel.onEditTextTouched();
                    } else {
                        ViewUtils.hide(panelExtendLayout);
                    }
                }
            }
        }, 200L);

        applyInputMode(inputMode, false);

        // Every switch requires a complete profile. Going from text to voice also needs
        // peerReplied or enablePic and a false return from LiveWindowService.showFloatBlockToast;
        // going back to text has no further checks.
        ClickUtils.setClickListener(btnInputMode, view -> {
            if (!KwaiApp.ME.isProfileComplete()) {
                CommonDialog.showProfileGuide(getActivity(), 2);
                return;
            }

            if (inputMode == 0) {
                if (peerReplied || enablePic) {
                    if (LiveWindowService.showFloatBlockToast()) {
                        return;
                    }
                } else {
                    ToastUtil.showToast("对方未回复前，无法发送语音");
                    return;
                }
            }

            inputMode = inputMode == 0 ? 1 : 0;
            applyInputMode(inputMode, true);
        });
        BitmapUtil.setImageWithTint(btnEmoji, R.drawable.msg_btn_emoji);
        BitmapUtil.setImageWithTint(btnImage, R.drawable.msg_btn_picture);
        BitmapUtil.setImageWithTint(btnSend, R.drawable.msg_btn_send);

        recordView.setRecordEventListener(recordListener);

        // Fake bold keeps the system font while thickening the glyphs; male users get a different
        // leading icon.
        tvSayHi.getPaint().setFakeBoldText(true);
        if (KwaiApp.ME.gender == User.Gender.MALE) {
            tvSayHi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_icon_sayhi_boy, 0, 0, 0);
        }
        ClickUtils.setClickListener(tvSayHi, (view) -> sendHello());
    }

    /**
     * Mode 0 shows the text field and, when focus is true, opens the soft keyboard after 100 ms;
     * mode 1 shows the record button and closes the emoji and GIF panels. Other values change
     * nothing.
     */
    private void applyInputMode(int mode, boolean focus) {
        switch (mode) {
            case 0:
                btnInputMode.setBackgroundResource(R.drawable.msg_btn_voice);
                BitmapUtil.setImageWithTint(btnInputMode, R.drawable.msg_btn_voice);
                com.velbeno.utility.ScreenUtils.setViewVisibility(etInput, View.VISIBLE, false);
                com.velbeno.utility.ScreenUtils.setViewVisibility(recordView, View.GONE, false);
                if (focus) {
                    etInput.requestFocus();
                    com.velbeno.utility.ScreenUtils.showSoftInput(getContext(), etInput, 100);
                }
                break;
            case 1:
                btnInputMode.setBackgroundResource(R.drawable.msg_btn_keyboard);
                BitmapUtil.setImageWithTint(btnInputMode, R.drawable.msg_btn_keyboard);
                com.velbeno.utility.ScreenUtils.setViewVisibility(recordView, View.VISIBLE, false);
                com.velbeno.utility.ScreenUtils.setViewVisibility(etInput, View.GONE, false);
                hideInputPanel();
                break;
        }
    }

    /**
     * Fills the header from the peer user: name, VIP badge (only when the common config allows VIP
     * chat), and either online time with the more button or the official label. Without a loaded
     * peer it shows the raw target id.
     */
    private void updateTimeTip(boolean first) {
        if (peerUser != null) {
            tvName.setText(peerUser.getName());
            if (peerUser.isVip() && RequestHelper.getCommonConfig().vipChat()) {
                ViewUtils.show(vipIcon);
                if (peerUser.isSVip()) {
                    vipIcon.setBackgroundResource(R.drawable.vip_icon_svip_small);
                } else {
                    vipIcon.setBackgroundResource(R.drawable.vip_icon_vip_small);
                }
            } else {
                ViewUtils.hide(vipIcon);
            }
            if (peerUser.isOfficial()) {
                tvOnlineTime.setVisibility(View.GONE);
                ivNavMore.setVisibility(View.INVISIBLE);
                tvOfficialLabel.setVisibility(View.VISIBLE);
            } else {
                tvOnlineTime.setText(TimeFormatter.formatOnlineStatus(peerUser.lastLoginTs));
                tvOnlineTime.setVisibility(View.VISIBLE);
                ivNavMore.setVisibility(View.VISIBLE);
                tvOfficialLabel.setVisibility(View.GONE);
            }
        } else {
            tvName.setText(targetUserId);
            tvOnlineTime.setVisibility(View.GONE);
            tvOfficialLabel.setVisibility(View.GONE);
            ivNavMore.setVisibility(View.INVISIBLE);
        }
        // first is passed through so only a first call or a user refresh restarts the countdown.
        updateTimeTipState(first);
    }

    /**
     * Does nothing in say-hi mode. imState 1 or 3 shows the countdown tip, 2 shows the timeout
     * text and sets timeoutReached, and anything else hides the tip.
     */
    private void updateTimeTipState(boolean first) {
        if (!sayHiMode) {
            // A fresh call clears the timeout flag, so a refreshed user in a counting state can
            // send again.
            if (first) {
                timeoutReached = false;
            }
            if (peerUser != null && (peerUser.imState == 1 || peerUser.imState == 3)) {
                ViewUtils.show(tvChatTime);

                String timeConfigValue;
                // imLeftTime is in seconds and is floored to whole hours or minutes. Example: 7300
                // gives 2 hours, 90 gives 1 minute, and anything under 60 also shows 1 minute.
                if (peerUser.imLeftTime >= 3600) {
                    timeConfigValue = peerUser.imLeftTime / 60 / 60 + "小时";
                } else if (peerUser.imLeftTime < 60) {
                    timeConfigValue = "1分钟";
                } else {
                    timeConfigValue = peerUser.imLeftTime / 60 + "分钟";
                }
                String contentTip;
                ForegroundColorSpan colorSpan;
                if (KwaiApp.ME.gender == User.Gender.FEMALE) {
                    if (peerReplied) {
                        contentTip = getString(R.string.match_chat_tip_f1, timeConfigValue);
                    } else {
                        contentTip = getString(R.string.match_chat_tip_f, timeConfigValue);
                    }
                    colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.maincolor_red));
                } else {
                    if (peerUser.imState == 3) {
                        contentTip = getString(R.string.match_chat_tip_m1, timeConfigValue);
                    } else if (selfReplied) {
                        contentTip = getString(R.string.match_chat_tip_m1, timeConfigValue);
                    } else {
                        contentTip = getString(R.string.match_chat_tip_m, timeConfigValue);
                    }
                    colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.maincolor_blue));
                }

                // Colors and bolds the first occurrence of the time text in the formatted tip.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(contentTip);
                int start = contentTip.indexOf(timeConfigValue);
                int end = start + timeConfigValue.length();
                stringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                Drawable drawable = getResources().getDrawable(R.drawable.msg_icon_tip);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The clickable icon replaces the last character of the tip and opens the timeout
                // guide using the same time text.
                ClickableDrawableSpan imageSpan = new ClickableDrawableSpan(drawable, 0) {
                    @Override
                    public void onClick(View view) {
                        showTimeoutDialog(timeConfigValue);
                    }
                };
                stringBuilder.setSpan(imageSpan, contentTip.length() - 1, contentTip.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvChatTime.setText(stringBuilder);
                tvChatTime.setMovementMethod(ChatLinkMovementMethod.getInstance());

                // Only a first call schedules timeoutTask, so plain redraws never push the
                // deadline back.
                if (first) {
                    startTimer(peerUser.imLeftTime);
                }
            } else if (peerUser != null && peerUser.imState == 2) {
                tvChatTime.setText(R.string.match_timeout_tip);
                timeoutReached = true;
                ViewUtils.show(tvChatTime);
            } else {
                ViewUtils.hide(tvChatTime);
            }
        }
    }

    /**
     * Hidden for official accounts and when followStatus is 2; otherwise a greeting prompt appears
     * while this side has not replied, with reply wording once the peer has. Say-hi mode leaves it
     * unchanged.
     */
    private void updateSayHi() {
        com.kwai.logger.Logger.info(TAG, "updateSayHi->" + selfReplied + "," + peerReplied);
        if (User.isOfficial(targetUserId)) {
            ViewUtils.hide(tvSayHi);
        } else if (!sayHiMode) {
            if (peerUser != null && peerUser.followStatus == 2) {
                ViewUtils.hide(tvSayHi);
            } else if (peerReplied && !selfReplied) {
                ViewUtils.show(tvSayHi);
                tvSayHi.setText(R.string.im_say_hi_replay);
            } else if (!peerReplied && !selfReplied) {
                ViewUtils.show(tvSayHi);
                tvSayHi.setText(R.string.im_say_hi);
            } else {
                ViewUtils.hide(tvSayHi);
            }
        }
    }

    /**
     * Closes the soft keyboard first so the guide is not covered, and creates the guide once and
     * reuses it.
     */
    private void showTimeoutDialog(String timeConfig) {
        if (inputPanel != null) {
            if (inputPanel.isSoftInputShown()) {
                inputPanel.hideSoftInput();
            }
        }

        if (timeoutDialog == null) {
            timeoutDialog = new MatchTimeGuide(getActivity());
        }
        timeoutDialog.showGuide(timeConfig, selfReplied, peerUser.imState == 3);

        // Event type: 1 for female users; otherwise 4 when imState is 3, 3 when this side replied,
        // else 2.
        int type = KwaiApp.ME.gender == User.Gender.FEMALE ? 1 : (peerUser.imState == 3 ? 4 : (selfReplied ? 3 : 2));
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        Kanas.get().addTaskEvent("CLICK_TIMEOUT_DESCRIPTION", bundle);
    }

    /**
     * Also reached from onUnbindEvent and from the delete callback in sayHiCallback.
     */
    @OnClick(R.id.nav_back_btn)
    void back() {
        if (inputPanel != null) {
            if (inputPanel.isSoftInputShown()) {
                inputPanel.hideSoftInput();
            }
        }
        getActivity().finish();
    }

    @OnClick(R.id.message_header)
    void showProfile() {
        if (callback != null) {
            callback.openProfile(targetUserId);
        }
    }

    /**
     * The name shown in the header is passed to the user menu, together with sayHiCallback, which
     * handles what happens after the menu's action.
     */
    @OnClick(R.id.nav_more_btn)
    void showMore() {
        String name = "";
        if (tvName.getText() != null) {
            name = tvName.getText().toString();
        }

        if (presenter != null) {
            presenter.showUserMenu(this, targetUserId, name, sayHiCallback);
        }
    }

    /**
     * Opens the album for up to 9 images only after the peer replied or the server allowed
     * pictures; the result comes back through onActivityResult with request code 100.
     */
    @OnClick(R.id.input_image_btn)
    void pickImage() {
        if (!KwaiApp.ME.isProfileComplete()) {
            CommonDialog.showProfileGuide(getActivity(), 2);
            return;
        } else if (peerReplied || enablePic) {
            hideInputPanel();
            Intent intent = new Intent(getContext(), AlbumImageActivity.class);
            intent.putExtra("max_count", 9);
            intent.putExtra("selected_type", 1);
            intent.putExtra("album_from", 1);
            startActivityForResult(intent, 100);
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_immobile);
        } else {
            ToastUtil.showToast("对方回复前无法发送图片");
        }
    }

    @OnTextChanged(value = R.id.et_input, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty, so the image button shows instead of the send
        // button.
        if (s == null || TextUtils.isEmpty(s.toString().trim())) {
            btnImage.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        } else {
            btnImage.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        }
    }

    @OnTextChanged(value = R.id.et_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterInput(Editable e) {
        if (!TextUtils.isEmpty(e.toString())) {
            gifView.hide();
        } else {
            gifView.hide();
        }
    }

    /**
     * Closes the GIF view and the emoji panel; the soft keyboard is left alone.
     */
    public void hideInputPanel() {
        if (inputPanel != null) {
            inputPanel.hideGifView();
            inputPanel.hideEmotionLayout(false);
        }
    }

    /**
     * Duration comes from the record button unchanged and the format is fixed as "aac"; sending
     * goes through the same checks as text.
     */
    private void sendAudio(String audioPath, int duration) {
        Log.d(TAG, "sendAudio audioPath=" + audioPath);

        final AudioMsg voiceMsg = new AudioMsg(chatType, targetUserId, audioPath, "aac", duration);
        sendMessages(Arrays.asList((ChatMessage) voiceMsg));
    }

    /**
     * Requests 20 messages older than the first adapter item, or from the start when the list is
     * empty; fromPole marks the first load.
     */
    private void loadMessages(final boolean fromPole) {
        // Index 0 is taken as the anchor for loading older messages.
        ChatMessage beforeMsg = msgAdapter.isEmpty() ? null : msgAdapter.getMessageAt(0);
        KwaiIMManager.getInstance().loadMessages(conversation, beforeMsg, 20, true, new ResultCallback() {
            @Override
            public void onMessages(boolean hasMore, List<ChatMessage> messages) {
                com.kwai.logger.Logger.info(TAG, "onSuccess hasMore=" + hasMore);
                com.kwai.logger.Logger.debug(TAG, "onSuccess list=" + (messages == null ? 0 : messages.size()));
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // An empty result redraws only on the first load, which also marks the
                // conversation read so the empty state still draws.
                if (hasMore || (messages != null && messages.size() != 0) || fromPole) {
                    setSendingState(false);
                    if (fromPole) {
                        setAllMessageRead();
                    }
                }
            }

            @Override
            public void onError(int error, String message) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                com.kwai.logger.Logger.warn(TAG, "loadMessages onError->" + error + "," + message);
            }
        });
    }

    /**
     * Marks the conversation read only while the host activity is resumed; otherwise it just logs.
     */
    private void setAllMessageRead() {
        if (getActivity() != null && ((BaseActivity) getActivity()).isPageResumed()) {
            com.kwai.logger.Logger.debug(TAG, "setAllMessageRead");
            MessageStore.getInstance().markMessageRead(conversation);
        } else {
            com.kwai.logger.Logger.debug(TAG, "setAllMessageRead but not visible");
        }
    }

    /**
     * Checks run in order: a logged-in, socially banned user gets the bind-phone dialog, then an
     * expired match shows the timeout toast, and only then does the batch go to the presenter.
     */
    public void sendMessages(@NonNull List<ChatMessage> msgList) {
        if (KwaiApp.ME.isLogin() && KwaiApp.ME.socialBan) {
            BindPhoneDialogHelper.showBindPhoneDialog(getContext());
        } else if (timeoutReached) {
            ToastUtil.showToast(R.string.match_timeout_tip);
        } else {
            presenter.sendMessages(msgList);
        }
    }

    /**
     * Skips the ban and timeout checks that sendMessages applies.
     */
    public void resendMessages(@NonNull List<ChatMessage> msgList) {
        com.kwai.logger.Logger.debug(TAG + "@dev", "resendMsgs");
        presenter.sendMessages(msgList);
    }

    /**
     * Both events resend anything still pending and restart the 60 s poll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagesChangedEvent event) {
        reloadMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectionRestoredEvent event) {
        reloadMessages();
    }

    /**
     * Removing pollTask before posting keeps only one pending poll.
     */
    private void reloadMessages() {
        resendMessages(InstantMessageCache.getSendingMsgs(targetUserId));

        HandlerUtils.removeCallbacks(pollTask);
        HandlerUtils.postDelayed(pollTask, 60000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HandlerUtils.removeCallbacks(pollTask);
    }

    /**
     * Closes the chat when the posted text equals the target id; sayHiCallback posts exactly such
     * an event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder textHolder) {
        if (textHolder != null && !TextUtils.isEmpty(textHolder.text)) {
            com.kwai.logger.Logger.debug(TAG, "onUnbindEvent->" + textHolder.text);
            if (TextUtils.equals(textHolder.text, targetUserId)) {
                back();
            }
        }
    }

    /**
     * Only batches of exactly one user are handled, and only when that user is the chat target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserBatch userBatch) {
        if (userBatch == null || userBatch.users == null || userBatch.users.size() != 1) {
            return;
        }
        User user = userBatch.users.get(0);
        if (TextUtils.equals(targetUserId, user.getId())) {
            // Compared before setUser replaces the old user, so an avatar change can force a full
            // redraw of the list.
            boolean photoChanged = peerUser == null || !TextUtils.equals(peerUser.getAvatar(), user.getAvatar());
            setUser(user);
            com.kwai.logger.Logger.debug(TAG, "UserUpdateEvent->" + photoChanged + ", " + peerUser.gender + "," + peerUser.imState);
            // true restarts the countdown from the refreshed imLeftTime and resets timeoutReached.
            updateTimeTip(true);
            if (peerUser.followStatus == 2) {
                ViewUtils.hide(tvSayHi);
            }
            if (msgAdapter != null && photoChanged) {
                msgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the notice view only for a loaded user whose isBlock flag is set.
     */
    private void setUser(User user) {
        peerUser = user;
        if (peerUser != null && peerUser.isBlock) {
            ViewUtils.show(noticeView);
        } else {
            ViewUtils.hide(noticeView);
        }
    }

    /**
     * Inserts the picked emoji code into the text field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmojiPick(ItemWrapper emojiItemHolder) {
        if (emojiItemHolder != null
                && emojiItemHolder.item != null
                && etInput.getText() != null) {
            etInput.insertEmoji(emojiItemHolder.item.code);
        }
    }

    /**
     * A picked GIF becomes a custom message (type 10000) carrying its URL and size, with the model
     * also set as attachment; it goes through the same send path as text, then the input is
     * cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGifPick(GifEmojiWrapper gifEmojiItemHolder) {
        if (gifEmojiItemHolder != null
                && gifEmojiItemHolder.gifEmoji != null) {
            if (!KwaiApp.ME.isProfileComplete()) {
                CommonDialog.showProfileGuide(getActivity(), 2);
                return;
            }

            final CustomMsgModel model = new CustomMsgModel();
            model.type = 10000;
            model.data = new GifMsgInfo(gifEmojiItemHolder.gifEmoji.getOriginUrlGif(),
                    gifEmojiItemHolder.gifEmoji.getOriginWidth(),
                    gifEmojiItemHolder.gifEmoji.getOriginHeight());
            if (inputListener != null) {
                List<ChatMessage> msgs = new ArrayList<>();
                final String json = GsonHolder.JsonHelper.toJson(model);
                CustomMsg msg = new CustomMsg(chatType, targetUserId, json);
                msg.setCustomType(10000);
                msg.setAttachment(model);
                msgs.add(msg);
                inputListener.onSendMessages(msgs);
            }

            etInput.setText("");
            gifView.hide();
        }
    }


    /**
     * Rebuilds the list while keeping the first visible message at the same pixel offset, matched
     * by client sequence. Example: item 3 at top -40 with clientSeq 77; after older messages are
     * added it is found at index 23 and scrolled to (23, -40).
     */
    private void updateMsgKeepPosition() {
        com.kwai.logger.Logger.info(TAG, "updateMsgKeepPosition");
        // With nothing shown yet there is no position to keep, so it falls back to a full rebuild
        // and a jump to the bottom.
        if (msgAdapter == null || msgAdapter.isEmpty()) {
            updateMsgs();
            moveToBottom();
            return;
        }

        int pos = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleView = layoutManager.findViewByPosition(pos);
        int offset = firstVisibleView != null ? firstVisibleView.getTop() : 0;
        long firstVisibleSeq = -1;
        if (msgAdapter.getMessageAt(pos) != null) {
            firstVisibleSeq = msgAdapter.getMessageAt(pos).getClientSeq();
        }

        // The anchor must be read before this call, since updateMsgs replaces the adapter list.
        updateMsgs();

        int position = -1;
        for (int i = 0; i < msgAdapter.getItemCount(); i++) {
            ChatMessage msg = msgAdapter.getMessageAt(i);
            if (msg != null && msg.getClientSeq() == firstVisibleSeq) {
                position = i;
                break;
            }
        }

        // If the anchored message is gone, the list stays wherever the rebuild leaves it.
        if (position >= 0) {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * Shared with the scroll listener: moveToBottom sets it to the last index, and idle scrolls
     * overwrite it with the first visible position.
     */
    private int lastFirstPos;

    /**
     * Does nothing once the activity is finishing, but it still marks the list as at the end when
     * the adapter is empty.
     */
    private void moveToBottom() {
        com.kwai.logger.Logger.info(TAG, "moveToBottom");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (recyclerView != null && !msgAdapter.isEmpty()) {
            lastFirstPos = msgAdapter.getItemCount() - 1;
            com.kwai.logger.Logger.info(TAG, "moveToBottom mLastPos->" + lastFirstPos);
            int last = layoutManager.findLastVisibleItemPosition();
            com.kwai.logger.Logger.info(TAG, "moveToBottom findLastVisibleItemPosition->" + last);
            // If the last item is off screen, jump to it; if it is visible but more content lies
            // below, scroll by the remaining distance. Example: range 3000, extent 1000, offset
            // 1900 leaves 100, so the last item is placed at offset -100.
            if (last < lastFirstPos) {
                layoutManager.scrollToPosition(lastFirstPos);
            } else if (recyclerView.canScrollVertically(1)) {
                int computeVerticalScrollExtent = recyclerView.computeVerticalScrollExtent();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                int computeVerticalScrollRange = recyclerView.computeVerticalScrollRange();
                com.kwai.logger.Logger.info(TAG, "moveToBottom scroll->" + computeVerticalScrollRange + "," + computeVerticalScrollExtent + "," + computeVerticalScrollOffset + "," + (computeVerticalScrollRange - computeVerticalScrollExtent - computeVerticalScrollOffset));
                layoutManager.scrollToPositionWithOffset(lastFirstPos, -(computeVerticalScrollRange - computeVerticalScrollExtent - computeVerticalScrollOffset));
            }
        }
        scrolledToEnd = true;
    }

    /**
     * Rebuilds the adapter list from the stored messages, inserts one local LocalExtendMessage at
     * a position tracked by sequence, updates the reply flags, and then triggers the side effects
     * that depend on them.
     */
    private void updateMsgs() {
        if (msgAdapter != null) {
            // Copied into a new list because the local message is inserted into it.
            final List<ChatMessage> list = new ArrayList<>();
            List<ChatMessage> messageList = KwaiIMManager.getInstance().queryMessages(conversation);
            list.addAll(messageList);
            com.kwai.logger.Logger.info(TAG, "updateMsgs->" + list.size());

            needNewAnim = false;
            int msgCount = list.size();
            // Example: lastMsgCount 10 and 11 messages now sets the flag; 12 messages, or a first
            // message, leaves it false.
            if (msgCount - lastMsgCount == 1 && layoutManager.canScrollVertically() && msgCount > 1) {
                com.kwai.logger.Logger.info(TAG, "updateMsgs needNewAnim = true");
                needNewAnim = true;
            }
            lastMsgCount = msgCount;

            // Called before the local message is inserted, so only stored messages are indexed.
            SayHiManager.getInstance().buildSeqIndex(list);

            // 插入匹成虚拟消息
            boolean needCheck = false;
            // -100 means no index has been chosen yet; needCheck means the local message's stored
            // sequence must be searched for in the loop.
            int momentIndex = -100;
            final LocalExtendMessage moment = new LocalExtendMessage(targetUserId);
            if (!User.isOfficial(targetUserId)) {
                // An empty chat gets the local message appended with sequence 0; a first rebuild
                // with messages pins it at index 0 using the sequence of the first message.
                if (msgCount == 0) {
                    com.kwai.logger.Logger.info(TAG, "momentMsg add 0");
                    list.add(moment);
                    msgAdapter.setMomentSequence(0L);
                } else if (msgAdapter.getMomentSequence() == -1L) {
                    com.kwai.logger.Logger.info(TAG, "momentMsg add 1");
                    msgAdapter.setMomentSequence(list.get(0).getSeq());
                    momentIndex = 0;
                } else {
                    needCheck = true;
                }
            }

            boolean hasSuccessMsg = false;
            boolean hasFlower = false;
            // Runs only over the stored messages, so the local message appended for an empty chat
            // is never visited.
            for (int i = 0; i < msgCount; i++) {
                ChatMessage message = list.get(i);
                if (message == null) continue;

                if (message.getMsgType() == 2006 && TextUtils.equals(message.getSender(), targetUserId)) {
                    hasFlower = true;
                }

                // Places the local message at the message with the same sequence, or right after a
                // message with a greater sequence whose next message is not greater; near the end
                // of the list it goes after the current message.
                if (!User.isOfficial(targetUserId) && needCheck) {
                    if (message.getSeq() == msgAdapter.getMomentSequence()) {
                        needCheck = false;
                        momentIndex = i;
                    } else if (message.getSeq() > msgAdapter.getMomentSequence()) {
                        if (i < msgCount - 2) {
                            if (list.get(i + 1).getSeq() <= msgAdapter.getMomentSequence()) {
                                momentIndex = i + 1;
                                needCheck = false;
                            }
                        } else {
                            momentIndex = i + 1;
                            needCheck = false;
                        }
                    }
                }

                // Any own message newer than the local message's sequence disables it.
                if (message.getSeq() > msgAdapter.getMomentSequence()
                        && TextUtils.equals(message.getSender(), KwaiApp.ME.getId())) {
                    moment.setEnabled(false);
                }

                // Reply flags ignore hidden custom messages and type 10; an own message whose
                // state is neither 0 nor 2 counts toward hasSuccessMsg.
                if (message != null && message.getSender() != null && !isHiddenMsg(message)
                        && message.getMsgType() != 10) {
                    if (message.getSender().equals(targetUserId)) {
                        peerReplied = true;
                    } else if (message.getSender().equals(KwaiApp.ME.getId())) {
                        selfReplied = true;
                        if (message.getMessageState() != 0 && message.getMessageState() != 2) {
                            hasSuccessMsg = true;
                        }
                    }
                }
            }
            // A search that found nothing puts the local message at the head of the list.
            if (!User.isOfficial(targetUserId)) {
                if (momentIndex == -100 && needCheck) {
                    com.kwai.logger.Logger.info(TAG, "momentMsg add 2");
                    list.add(0, moment);
                } else if (momentIndex >= 0) {
                    com.kwai.logger.Logger.info(TAG, "momentMsg add 3->" + momentIndex);
                    list.add(momentIndex, moment);
                }
            }
            // While RecyclerView is computing layout, notifying the adapter throws, so the update
            // is posted until after the pass. Same-size lists get a range change, other sizes a
            // full reset.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(() -> {
                    if (msgAdapter.getItemCount() == list.size()) {
                        msgAdapter.setList(list);
                        msgAdapter.notifyItemRangeChanged(0, list.size());
                    } else {
                        msgAdapter.setList(list);
                        msgAdapter.notifyDataSetChanged();
                    }
                });
            } else if (msgAdapter.getItemCount() == list.size()) {
                msgAdapter.setList(list);
                msgAdapter.notifyItemRangeChanged(0, list.size());
            } else {
                msgAdapter.setList(list);
                msgAdapter.notifyDataSetChanged();
            }
            // Runs after the loop so the say-hi button sees the reply flags updated in this pass.
            updateSayHi();

            // A delivered own message from a female user to a peer with non-zero imState asks the
            // presenter to match again.
            if (hasSuccessMsg && KwaiApp.ME.gender == User.Gender.FEMALE && peerUser != null
                    && peerUser.imState != 0 && presenter != null) {
                presenter.reGoMatch(targetUserId);
            }
            // A type 2006 message from the peer leads to markUnread.
            if (hasFlower) {
                markUnread();
            }
        }
    }

    /**
     * Custom messages (type 2) with custom type 1001 or 1002 count as hidden and never set the
     * reply flags.
     */
    private boolean isHiddenMsg(ChatMessage msg) {
        if (msg != null && msg.getMsgType() == 2 && msg instanceof CustomMsg) {
            if (((CustomMsg) msg).getCustomType() == 1001) {
                return true;
            } else if (((CustomMsg) msg).getCustomType() == 1002) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the on-screen bounds of the message's image view, or null when it is not laid out or
     * not visible.
     */
    public Rect getMessageRect(ChatMessage msg) {
        Rect rect = null;
        View view = findMessageView(msg);
        if (isViewVisible(view)) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rect = new Rect();
            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.left + view.getWidth();
            rect.bottom = rect.top + view.getHeight();
        }
        return rect;
    }

    /**
     * A view counts as visible when its top is below the status bar plus the 50 dp header and
     * above the bottom edge, or when its bottom lies between 0 and that edge; visibleBottom is the
     * screen height minus the system bar size.
     */
    public boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int visibleBottom = ScreenUtils.getScreenHeight() - com.velbeno.utility.ScreenUtils.getSystemBarsSize(getContext()).y;
        int viewTop = location[1];
        int viewBottom = location[1] + view.getHeight();
        int statusBarHeight = com.velbeno.utility.ScreenUtils.getStatusBarHeight(getContext());
        int topBarHeight = ScreenUtils.dpToPx(50.0F);
        return (viewTop > statusBarHeight + topBarHeight && viewTop < visibleBottom)
                || (viewBottom > 0 && viewBottom < visibleBottom);
    }

    /**
     * Turns the adapter's message index into a layout position counted from the end, then looks up
     * that item's image child; an item that is not laid out gives null.
     */
    public View findMessageView(ChatMessage msg) {
        View itemView = null;
        if (msg != null) {
            int index = msgAdapter.indexOfMessage(msg);
            itemView = layoutManager.findViewByPosition(msgAdapter.getItemCount() - index - 1);
            if (itemView != null) {
                itemView = itemView.findViewById(R.id.image);
            }
        }
        return itemView;
    }

    /**
     * When the second item is the first fully visible one, the divider fades in as the first item
     * scrolls off. Example: top -12 px with 24 dp = 48 px gives alpha 0.25; the value is capped at
     * 1.
     */
    private void updateTitleLine() {
        int index = layoutManager.findFirstCompletelyVisibleItemPosition();
        float alpha = 1;
        if (index == 1) {
            View first = layoutManager.findViewByPosition(0);
            if (first != null) {
                float offset = Math.abs((float) first.getTop());
                alpha = offset / ScreenUtils.dpToPx(24.0F);
                if (alpha > 1) {
                    alpha = 1;
                }
            }
        }
        titleLine.setAlpha(alpha);
        // With the first item fully visible the divider is invisible but still takes up layout
        // space.
        if (index == 0) {
            ViewUtils.makeInvisible(titleLine);
        } else {
            ViewUtils.show(titleLine);
        }
    }

    /**
     * True when more than half a viewport of content lies below. Example: extent 1000, offset 500,
     * range 2100 gives 1500 + 500 < 2100, so true.
     */
    private boolean scrollOverHalf() {
        int computeVerticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int computeVerticalScrollRange = recyclerView.computeVerticalScrollRange();
        com.kwai.logger.Logger.info(TAG, "scrollOverHalf->" + computeVerticalScrollExtent + "," + computeVerticalScrollOffset + "," + computeVerticalScrollRange);
        return computeVerticalScrollExtent * 3 / 2 + computeVerticalScrollOffset < computeVerticalScrollRange;
    }

    /**
     * time is in seconds; any earlier countdown is cancelled so only one timeout stays scheduled.
     */
    private void startTimer(int time) {
        com.kwai.logger.Logger.info(TAG, "startTimer->" + time);
        HandlerUtils.removeCallbacks(timeoutTask);
        HandlerUtils.postDelayed(timeoutTask, 1000 * time);
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Acts only if the peer is still counting; refetching the user lets onUserEvent redraw
            // the tip with the server's state.
            if (peerUser != null && (peerUser.imState == 1 || peerUser.imState == 3)) {
                tvChatTime.setText(R.string.match_timeout_tip);
                timeoutReached = true;
                UserInfoManager.getInstance().getUser(targetUserId, true);
            }
        }
    };

    /**
     * Retries this chat's pending messages every 60 s while the activity is alive; removing before
     * posting keeps a single pending run.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            resendMessages(InstantMessageCache.getSendingMsgs(targetUserId));

            HandlerUtils.removeCallbacks(pollTask);
            HandlerUtils.postDelayed(pollTask, 60000L);
        }
    };

    /**
     * Records the flower marker once per target and only while the host reports the chat as
     * visible.
     */
    private void markUnread() {
        if (callback != null && !SayHiManager.getInstance().isFlower(targetUserId)
                && callback.isChatVisible()) {
            SayHiManager.getInstance().addFlower(targetUserId);
        }
    }

    /**
     * what=1 is the coalesced redraw posted by setSendingState; it follows the bottom or keeps the
     * position based on scrolledToEnd, then refreshes the title divider.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (scrolledToEnd) {
                        updateMsgs();
                        moveToBottom();
                    } else {
                        updateMsgKeepPosition();
                    }
                    updateTitleLine();
                    break;
            }
        }
    }

    /**
     * Handles the user menu's success path: it posts the target id so chat screens close, then
     * deletes this conversation's messages and leaves on completion. Failures hide the loading
     * indicator.
     */
    private DataCallback sayHiCallback = new DataCallback() {
        @Override
        public void onDataSuccess(Object result) {
            EventBus.getDefault().post(new StringHolders.TextHolder(targetUserId));
            KwaiIMManager.getInstance().deleteMessage(conversation, true,
                    new SimpleCallback() {

                        @Override
                        public void onError(int code, String msg) {
                            hideLoading();
                            ToastUtil.showToast(R.string.alert_common_failed);
                        }

                        @Override
                        public void onRetry() {
                            hideLoading();
                            back();
                        }
                    });
        }

        @Override
        public void onDataError(Throwable error) {
            hideLoading();
        }
    };

    /**
     * Bridges adapter events to the presenter, the host callback and the scroll and animation
     * state of this fragment.
     */
    private MessageOperationListener constructMsgCallback() {
        return new MessageOperationListener() {
            @Override
            public void onMessageView(View itemView, ChatMessage message) {
                showMessageMenu(itemView, message);
            }

            @Override
            public void onMessageClick(ChatMessage message) {
                // Tapping a message asks the presenter to confirm resending it.
                if (presenter != null) {
                    presenter.confirmResend(message, getActivity());
                }
            }

            @Override
            public void onMessageLongClick(ChatMessage message) {
                if (message != null && TextUtils.equals(message.getTarget(), targetUserId)) {
                    sendMessages(Arrays.asList(message));
                }
            }

            @Override
            public void onMessageVisible(ChatMessage message, Rect rect) {
                if (callback != null) {
                    callback.onMessageVisible(message, rect);
                }
            }

            @Override
            public void onUrlClick(String userId) {
                if (callback != null) {
                    callback.openProfile(userId);
                }
            }

            @Override
            public long getDuration() {
                return lastSeq;
            }

            @Override
            public void onDismiss() {
                if (presenter != null) {
                    presenter.checkUploadAllowed(getActivity());
                }
            }

            @Override
            public void onStart() {
                if (presenter != null) {
                    presenter.showFilterSettings(getActivity());
                }
            }

            // The adapter reads the one-new-message flag here and clears it through onResume once
            // it has used it.
            @Override
            public boolean isEnabled() {
                return needNewAnim;
            }

            @Override
            public void onResume() {
                needNewAnim = false;
            }

            @Override
            public void onPause() {
                moveToBottom();
            }

            @Override
            public void onDestroy() {
                if (callback != null) {
                    callback.isChatVisible();
                }
            }
        };
    }

    /**
     * Any change in list height after the first layout, such as the keyboard opening, scrolls back
     * to the newest message.
     */
    private ViewTreeObserver.OnGlobalLayoutListener constructLayoutCallback() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView != null) {
                    if (recyclerView.getHeight() != lastListHeight) {
                        if (lastListHeight > 0) {
                            com.kwai.logger.Logger.info(TAG, "onGlobalLayout->" + recyclerView.getHeight() + "," + lastListHeight);
                            moveToBottom();
                        }
                    }
                    lastListHeight = recyclerView.getHeight();
                }
            }
        };
    }

    /**
     * Closes the GIF and emoji panels on each touch-down and returns false, so the list still
     * scrolls and items still get their clicks.
     */
    private View.OnTouchListener constructTouchCallback() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    int action = event.getAction();
                    switch (action) {
                        // 按下
                        case MotionEvent.ACTION_DOWN:
                            hideInputPanel();
                            break;
                    }
                } catch (Exception e) {

                }

                return false;
            }
        };
    }

    /**
     * A drag closes the panels. When scrolling stops after moving toward the top past index 9 (for
     * example from 15 to 8), the next older page is loaded.
     */
    private RecyclerView.OnScrollListener constructScrollCallback() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideInputPanel();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    if (lastFirstPos > 9 && first <= 9 && scrollingUp) {
                        com.kwai.logger.Logger.info(TAG, "onScrollStateChanged Refresh");
                        listener.onRefresh();
                    }
                    lastFirstPos = first;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Also keeps scrolledToEnd in sync for new arrivals and marks the direction for
                // the idle check.
                int last = layoutManager.findLastVisibleItemPosition();
                if (msgAdapter != null && last == msgAdapter.getItemCount() - 1) {
                    scrolledToEnd = true;
                } else {
                    scrolledToEnd = false;
                }
                if (dy > 0) {
                    scrollingUp = false;
                } else {
                    scrollingUp = true;
                }
                updateTitleLine();
            }
        };
    }

    /**
     * The pull-to-refresh handler also drives the first load: an empty adapter makes loadMessages
     * treat this as the first load.
     */
    private RainbowRefreshLayout.RefreshListener constructRefreshCallback() {
        return new RainbowRefreshLayout.RefreshListener() {

            @Override
            public void onRefresh() {
                boolean fistLoad = msgAdapter.getItemCount() == 0;
                com.kwai.logger.Logger.info(TAG, "onRefresh->" + fistLoad);
                loadMessages(fistLoad);
            }

            @Override
            public void onPulling(int offset) {
                ViewUtils.show(listLoading);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listLoading.getLayoutParams();
                // The loading view follows the pull, kept 20 dp above the pull offset; layout
                // params are only rewritten when the margin changes.
                offset = offset - ScreenUtils.dpToPx(20.0F);
                if (params.topMargin != offset) {
                    params.topMargin = offset;
                    listLoading.setLayoutParams(params);
                }
            }
        };
    }

    /**
     * Connects the input panel to this fragment: sends go through sendMessages, and the list
     * height is frozen while the keyboard and panels switch.
     */
    private InputDetectorListener constructInputCallback() {
        return new InputDetectorListener() {
            @Override
            public void onSendMessages(List<ChatMessage> list) {
                sendMessages(list);
            }

            @Override
            public void onEmotionButtonClicked() {
                // Opening the emoji panel forces text mode without requesting focus.
                inputMode = 0;
                applyInputMode(inputMode, false);
            }

            @Override
            public void onKeyboardShown() {
                // Pins the list to its current pixel height with weight 0 so it does not jump
                // while the panel switches, then restores weight 1 after 200 ms.
                final int height = listLayout.getHeight();
                com.kwai.logger.Logger.info("InputDetector", "onStartSwitch height->" + height);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                params.height = height;
                params.weight = 0;
                listLayout.setLayoutParams(params);

                HandlerUtils.postDelayed(() -> {
                    if (getActivity() != null && !getActivity().isFinishing()) onPanelStateChanged();
                }, 200L);
            }

            @Override
            public void onPanelStateChanged() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                // Writes the params only when the weight is not already 1, avoiding a needless
                // layout pass.
                if (params.weight != 1) {
                    params.height = 0;
                    params.weight = 1;
                    listLayout.setLayoutParams(params);
                }
            }

            @Override
            public void onEmotionPanelToggled(boolean isEmotionKbd) {
                if (tvChatTime.getVisibility() == View.VISIBLE) {
                }
            }
        };
    }

    /**
     * The record button reports permission denial, start and finish; a finished recording is sent
     * as an audio message.
     */
    private RecordEventListener recordListener = new RecordEventListener() {

        @Override
        public void onPermissionDenied() {
            // Asks for storage and microphone permission together; the result is only logged and
            // recording is not retried.
            String[] permissions = new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.RECORD_AUDIO"
            };
            PermissionUtil.requestPermissions((BaseActivity) getActivity(), permissions)
                    .subscribe(granted -> com.kwai.logger.Logger.debug(TAG, "onRequestPermissions->" + granted));
        }

        @Override
        public void onRecordStart() {
            if (msgAdapter != null) {
                msgAdapter.resumeAll();
            }
        }

        @Override
        public void onRecordFinish(String audioPath, int audioTime) {
            sendAudio(audioPath, audioTime);
        }
    };

    /**
     * Creates the rename dialog once with the header text and type 5, then reuses it with fresh
     * text; a confirmed name is saved as the memo name, and the header is refreshed from peerUser
     * on success while errors are ignored.
     */
    @Override
    public void onRename() {
        String name = "";
        if (tvName.getText() != null) {
            name = tvName.getText().toString();
        }

        if (nameEditDialog == null) {
            nameEditDialog = new EditInfoView(getActivity(), name, 5);
            nameEditDialog.setOnConfirmListener(new EditInfoView.OnTextConfirmListener() {
                @Override
                public void onConfirm(String text, int type) {
                    UserInfoManager.getInstance().setMemoName2(targetUserId, text, new DataCallback() {
                        @Override
                        public void onDataSuccess(Object result) {
                            tvName.setText(peerUser.getName());
                        }

                        @Override
                        public void onDataError(Throwable error) {

                        }
                    });
                }
            });
        } else {
            nameEditDialog.showWithText(name, 5);
        }
        nameEditDialog.show();

    }
}
