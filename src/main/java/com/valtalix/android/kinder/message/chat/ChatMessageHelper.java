/*
 * Connects the IM SDK to a chat screen. It reacts to message-list changes and read receipts, sends
 * messages through KwaiIMManager with one shared sendCallback, and reports results to a
 * ChatViewListener. sendMessages raises the sending flag, and the success or failure handler
 * clears it. While the flag is up, the change callback times the user's own sends and queues them
 * in InstantMessageCache. The first successful send calls goMatch; after the matched flag is set,
 * onMatched is forwarded directly. The message, user, resend, delete, blacklist, unbind and
 * complaint menus act through the same listener, UserInfoManager and HomeCardStore.
 */
package com.valtalix.android.kinder.message.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.cache.common.SimpleCacheKey;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.async.AsyncExecutor;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.MemberListener;
import com.kwai.imsdk.MessageListener;
import com.kwai.imsdk.SimpleCallback;
import com.kwai.imsdk.TimeListener;
import com.kwai.imsdk.internal.ResourceMessage;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.imsdk.msg.ImageMsg;
import com.kwai.kanas.Kanas;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.mine.widget.FilterSettingView;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.device.DeviceInfoHelper;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.log.CustomException;
import com.valtalix.android.kinder.log.ErrorLogger;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.message.error.SendErrorUtils;
import com.valtalix.android.kinder.message.extend.MCommentInfo;
import com.valtalix.android.kinder.message.extend.MCommentMessage;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.message.model.InteractiveMsgInfo;
import com.valtalix.android.kinder.message.widget.MessageMenuPopup;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.valtalix.android.kinder.widget.cover.MenuDialog;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.io.IoUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChatMessageHelper extends TimeListener implements MemberListener {

    private static String TAG = "InstantMessageHelper";
    /**
     * True from sendMessages until the send callback succeeds or fails. It gates send timing and
     * caching in onMembersChanged and blocks reGoMatch.
     */
    private boolean sending;
    /**
     * Set only after goMatch succeeds on a send and never reset, so later sends on this instance
     * skip the request and call onMatched directly.
     */
    private boolean matched;
    /**
     * Null after detachListener; every use is null-checked, so UI updates are dropped once
     * detached.
     */
    private ChatViewListener listener;
    private FilterSettingView filterSettingView;
    /**
     * Start time in milliseconds, keyed by a message's localSortSeq. A type-1 change fills it, and
     * a later type-2 change for the same message consumes it.
     */
    private HashMap<Long, Long> sendTimeMap = new HashMap<>();

    public ChatMessageHelper(ChatViewListener listener) {
        this.listener = listener;
    }

    /**
     * Handles message-list changes from the SDK. For the user's own messages while sending is
     * true, it records or measures send time and passes messages in state 0 or 2 to
     * InstantMessageCache.addIfNeeded. Any non-empty list then triggers setSendingState.
     */
    @Override
    public void onMembersChanged(int type, @NonNull List<ChatMessage> list) {
        LogManager.logDebug(TAG, "onKwaiMessageChanged->" + type + " list=" + (list == null ? "null" : list.size()));
        boolean needUpdateContent = false;
        if (!CollectionUtils.isEmpty(list)) {
            for (ChatMessage msg : list) {
                // Only the current user's messages are timed or cached, and only while a send
                // started here is in flight.
                if (TextUtils.equals(msg.getSender(), KwaiApp.ME.getId()) && sending) {
                    if (type == 1) {
                        // Example: a time stored at 1000 ms, followed by a type-2 change at 1350
                        // ms, reports 350 ms.
                        sendTimeMap.put(msg.getLocalSortSeq(), System.currentTimeMillis());
                    } else if (type == 2) {
                        // remove both reads and clears the entry, so each message is timed at most
                        // once. Without an earlier type-1 entry nothing is logged.
                        Long time = sendTimeMap.remove(msg.getLocalSortSeq());
                        // Outbound status 1 counts as success; any other value counts as failure.
                        boolean success = msg.getOutboundStatus() == 1;
                        if (time != null) {
                            logSendTime(System.currentTimeMillis() - time, success);
                        }
                    }
                    if (msg.getMessageState() == 0 || msg.getMessageState() == 2) {
                        InstantMessageCache.addIfNeeded(msg);
                    }
                }
            }
            needUpdateContent = true;
        }
        boolean isFromMe = false;
        // Only a type-1 change carrying exactly one message is classified. Batches and other types
        // leave isFromMe false.
        if (type == 1 && list != null && list.size() == 1) {
            if (!list.get(0).getSender().equals(KwaiApp.ME.getId())) {
                if (listener != null) {
                    listener.onIncomingMessage();
                }
            } else {
                // 发消息的是自己
                isFromMe = true;
            }
        }
        LogManager.logInfo(TAG, "needUpdateContent: " + needUpdateContent);
        // A null or empty list leaves needUpdateContent false, so the screen is not told to
        // update.
        if (needUpdateContent) {
            if (listener != null) {
                listener.setSendingState(isFromMe);
            }
        }
    }

    /**
     * Reports a send-duration event: times carries the milliseconds as a string, and result is 1
     * for success or 2 for failure.
     */
    private void logSendTime(long time, boolean success) {
        Bundle data = new Bundle();
        data.putString("times", String.valueOf(time));
        data.putInt("result", success ? 1 : 2);
        Kanas.get().addTaskEvent("CLICK_C2C_MSG_SEND", data);
    }

    /**
     * Keeps the base class handling of the read seq, then notifies the listener, whose
     * onReadReceipt takes no seq.
     */
    @Override
    public void onTime(long targetReadSeq) {
        super.onTime(targetReadSeq);
        LogManager.logDebug(TAG, "onTargetReadReceipt->" + targetReadSeq);
        if (listener != null) {
            listener.onReadReceipt();
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    // 发送消息
    private MessageListener sendCallback = new MessageListener() {
        // Both onSuccess and onError end by clearing sending; onProgress only adjusts the sending
        // indicator.
        @Override
        public void onSuccess(final ChatMessage message) {
            handleSendSuccess(message);
        }

        @Override
        public void onError(@Nullable final ChatMessage message, final int errCode, final String errMsg) {
            handleSendFailed(message, errCode, errMsg);
        }

        @Override
        public void onProgress(ResourceMessage message, float progress) {
            handleUploadProgress(message, progress);
        }
    };

    /**
     * Warms the image cache for image messages in the background and removes the message from
     * InstantMessageCache. It then runs goMatch on the first success or forwards onMatched
     * directly. sending is cleared at once, before any goMatch reply arrives.
     */
    private void handleSendSuccess(ChatMessage message) {
        LogManager.logDebug(TAG + "@dev", "onSendSuccess->" + message.getLocalSortSeq() + " " +
                message.getSeq() + " " + message.getClientSeq() + " " + message.getLocalMsgId());
        if (message instanceof ImageMsg) {
            List<String> attachments = ((ImageMsg) message).getImageUris();
            if (attachments != null && attachments.size() > 0 && !TextUtils.isEmpty(attachments.get(0))) {
                // Runs on AsyncExecutor because it reads a whole file. The first image URI is the
                // cache key, and getUrl() is read as the local file path.
                AsyncExecutor.execute(() -> cacheLocalImage(attachments.get(0), ((ImageMsg) message).getUrl()));
            }
        }
        if (listener == null) {
            LogManager.logWarning(TAG, "onSendSuccess mListener null");
        }
        InstantMessageCache.removeMsg(message);
        // On a goMatch error only a toast is shown and matched stays false, so the next successful
        // send tries again.
        if (!matched) {
            KwaiApp.getKinderService().goMatch(message.getTarget(), KwaiApp.ME.gender.identity(), resolveImState(message.getTarget()))
                    .map(new ResultUnwrapper<>())
                    .subscribe(match -> {
                        matched = true;
                        if (listener != null) {
                            listener.onMatched();
                        }
                    }, throwable -> ExceptionHandler.showErrorRes(throwable, R.string.match_change_failed));
        } else {
            if (listener != null) {
                listener.onMatched();
            }
        }
        DeviceInfoHelper.reportDeviceIdIfChanged();
        sending = false;
    }

    /**
     * Prefers the listener's imState and falls back to the cached user's value. Example: with no
     * listener and no cached user the result is 0.
     */
    private int resolveImState(String target) {
        int imState = 0;
        if (listener != null) {
            imState = listener.getImState();
        } else {
            User user = UserInfoManager.getInstance().getUser(target, false);
            if (user != null) {
                imState = user.imState;
            }
        }
        return imState;
    }

    /**
     * Retries goMatch only when no match is recorded, no send is in flight and a listener is
     * attached. Success refreshes the user with getUser(target, true) but does not set matched;
     * failure is only logged.
     */
    public void reGoMatch(String target) {
        LogManager.logDebug(TAG, "reGoMatch->" + target + "," + matched + "," + sending);
        if (!matched && !sending && listener != null) {
            KwaiApp.getKinderService().goMatch(target, KwaiApp.ME.gender.identity(), listener.getImState())
                    .map(new ResultUnwrapper<>())
                    .subscribe(match -> UserInfoManager.getInstance().getUser(target, true),
                            e -> LogManager.logError(TAG, "reGoMatch fail->" + e));
        }
    }

    /**
     * Errors that SendErrorUtils does not class as fatal go back to InstantMessageCache through
     * addIfNeeded; fatal ones go to addFailMsg. A null message skips caching but still clears
     * sending and the sending state.
     */
    private void handleSendFailed(ChatMessage message, int errCode, String errMsg) {
        LogManager.logWarning(TAG + "@dev", "onSendFailed errCode->" + errCode + "," + errMsg);
        String log = "onSendFailed->" + (message == null ? "null" : message.getLocalSortSeq() + " " + message.getSeq()
                + " " + message.getClientSeq() + " " + message.getLocalMsgId());
        LogManager.logWarning(TAG + "@dev", log);
        if (message != null) {
            if (!SendErrorUtils.isFatalError(errCode, errMsg)) {
                InstantMessageCache.addIfNeeded(message);
            } else {
                InstantMessageCache.addFailMsg(message);
            }
        }
        DeviceInfoHelper.reportDeviceIdIfChanged();
        sending = false;
        if (listener != null) {
            listener.setSendingState(false);
        }
        // Error code 1002 is left out of the error report; every other code is reported along with
        // the message ids.
        if (errCode != 1002) {
            ErrorLogger.report(new CustomException(TAG + ";" + log, new Throwable("errCode=" + errCode + ";" + errMsg)));
        }
    }

    /**
     * Clears the sending indicator when progress is outside the open range 0 to 99. For example,
     * 0, 99 and 100 clear it, while 50 leaves it.
     */
    private void handleUploadProgress(ResourceMessage message, float progress) {
        LogManager.logInfo(TAG, "onUploadProgress->" + progress);
        if (!(progress > 0 && progress < 99)) {
            if (listener != null) {
                listener.setSendingState(false);
            }
        }
    }

    /**
     * Copies the bytes of the file at local into Fresco's main file cache under key. Empty paths
     * and missing or unreadable files are skipped, and any exception is printed and swallowed.
     */
    private void cacheLocalImage(String key, String local) {
        try {
            if (!TextUtils.isEmpty(local)) {
                File file = new File(local);
                if (file.exists() && file.canRead()) {
                    FileInputStream fis = new FileInputStream(file);
                    SimpleCacheKey cacheKey = new SimpleCacheKey(key);
                    byte[] data = IoUtils.toByteArray(fis);
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().insert(cacheKey, os -> os.write(data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, UI callbacks are dropped, but caching, goMatch and the flag updates still run
     * when SDK events arrive.
     */
    public void detachListener() {
        this.listener = null;
    }

    /**
     * The send action passes the message back through sendMessages as a one-element list. Nothing
     * happens when the activity is null or finishing, and the activity must be a BaseActivity for
     * the cast.
     */
    public void confirmResend(final ChatMessage message, final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            LogManager.logDebug(TAG, "onResendMessage");
            DialogFactory.createConfirmDialog((BaseActivity) activity)
                    .setTitleRes(R.string.resend_message)
                    .setOkRes(R.string.send)
                    .show((dialog, which) -> {
                        sendMessages(Arrays.asList(message));
                    })
                    .setCancelRes(R.string.cancel)
                    .show(null)
                    .setTitle(null)
                    .show();
        }
    }

    /**
     * Null or empty lists are ignored. It raises sending before handing off, then uses the
     * single-message API for one item and the batch API otherwise; both report to sendCallback.
     */
    public void sendMessages(@NonNull List<ChatMessage> list) {
        if (!CollectionUtils.isEmpty(list)) {
            LogManager.logDebug(TAG + "@dev", "sendMsgs->" + list.size());
            sending = true;
            if (list.size() == 1) {
                KwaiIMManager.getInstance().sendMessage(list.get(0), sendCallback);
            } else {
                KwaiIMManager.getInstance().sendMessages(list, sendCallback);
            }
        }
    }

    /**
     * Remove is always the first entry; undo and copy are added when allowed. Undo needs canUndo,
     * the user as sender, and a sent time within 2 * 60 * 1000 = 120000 ms. A message sent 90 s
     * ago qualifies; one sent 3 minutes ago does not.
     */
    public void showMessageMenu(Activity activity, View anchor, ChatMessage msg) {
        if (activity != null && msg != null && anchor != null) {
            MessageMenuPopup menuWidget = new MessageMenuPopup(activity);
            // 显示复制/撤回/删除
            boolean copy = canCopy(msg);
            boolean undo = canUndo(msg) && TextUtils.equals(msg.getSender(), KwaiApp.ME.getId())
                    && (System.currentTimeMillis() - msg.getSentTime()) <= 2 * 60 * 1000;
            int[] menus;
            if (copy && undo) {
                menus = new int[] {R.string.remove, R.string.undo, R.string.copy};
            } else if (copy) {
                menus = new int[] {R.string.remove, R.string.copy};
            } else if (undo) {
                menus = new int[] {R.string.remove, R.string.undo};
            } else {
                menus = new int[] {R.string.remove};
            }
            // Actions are matched by string resource id rather than position, so menu order can
            // change. The popup is dismissed after any choice.
            menuWidget.setMenus(menus, new MessageMenuPopup.MenuClickListener() {
                @Override
                public void onMenuSelected(int position, int menu) {
                    switch (menu) {
                        case R.string.undo:
                            if (listener != null) {
                                listener.undoMessage(msg);
                            }
                            break;
                        case R.string.copy:
                            copyMessage(msg);
                            break;
                        case R.string.remove:
                            confirmDelete(activity, msg);
                            break;
                    }
                    menuWidget.dismiss();
                }
            });
            menuWidget.show(anchor);
            PushNotificationUtils.vibrate();
        }
    }

    /**
     * The click position maps by index to the four entries added below, so any change to their
     * order must be mirrored in the branches. Rename goes to the listener; unbind, blacklist and
     * complaint open their own dialogs.
     */
    public void showUserMenu(BaseFragment fragment, String target, String name, DataCallback callback) {
        if (fragment != null && fragment.getActivity() != null) {
            ArrayList<String> data = new ArrayList<>(5);
            data.add(fragment.getString(R.string.menu_rename));
            data.add(fragment.getString(R.string.menu_unbind));
            data.add(fragment.getString(R.string.menu_black));
            data.add(fragment.getString(R.string.menu_complain));
            MenuDialog.show(fragment.getActivity(), name, data, (position, title, isOn) -> {
                if (position == 0) {
                    if (listener != null) {
                        listener.onRename();
                    }
                } else if (position == 1) {
                    showUnbindDialog(fragment, target, callback);
                } else if (position == 2) {
                    showBlackDialog(fragment.getActivity(), target);
                } else if (position == 3) {
                    showComplainDialog(fragment, target, callback);
                }
            });
        }
    }

    /**
     * Confirming blacklists target through UserInfoManager.addBlack2 with the string chat and no
     * callback, so no result comes back here.
     */
    private void showBlackDialog(final Activity activity, String target) {
        if (activity != null && !activity.isFinishing()) {
            DialogFactory.createConfirmDialog((BaseActivity) activity)
                    .setMessageRes(R.string.black_alert_msg)
                    .setCancelRes(R.string.cancel)
                    .show(null)
                    .setTitle(null)
                    .setOkRes(R.string.black_alert_do)
                    .show((dialog, which) -> {
                        UserInfoManager.getInstance().addBlack2(target, "chat", null);
                    })
                    .show();
        }
    }

    /**
     * The reason text chosen in the dialog goes to dematch together with the caller's callback.
     * This method shows the loading indicator but does not hide it itself.
     */
    private void showUnbindDialog(BaseFragment fragment, String target, DataCallback callback) {
        MenuDialog.showUnbindDialog(fragment.getActivity(), (position, content, isOn) -> {
            if (fragment != null && fragment.getActivity() != null) {
                fragment.showLoading();
            }
            HomeCardStore.getInstance().dematch(target, content, 5, callback);
        });
    }

    /**
     * After a successful report, isOn decides whether to also dematch with the caller's callback
     * or just hide loading; a failed report only hides loading. The REPORT event is logged as soon
     * as the request is issued, not when it completes.
     */
    private void showComplainDialog(BaseFragment fragment, String target, DataCallback callback) {
        MenuDialog.showComplainDialog(fragment.getActivity(), (position, content, isOn) -> {
                    fragment.showLoading();
                    HomeCardStore.getInstance().complainUser(target, content, new DataCallback() {
                        @Override
                        public void onDataSuccess(Object obj) {
                            // 此时代表举报成功
                            ToastUtil.showToast(R.string.alert_complain_success);
                            if (isOn) {
                                HomeCardStore.getInstance().dematch(target, content, 5, callback);
                            } else {
                                if (fragment != null && fragment.getActivity() != null) {
                                    fragment.hideLoading();
                                }
                            }
                        }

                        @Override
                        public void onDataError(Throwable e) {
                            if (fragment != null && fragment.getActivity() != null) {
                                fragment.hideLoading();
                            }
                        }
                    });
                    Bundle data = new Bundle();
                    data.putString("REASON", content);
                    data.putString("target", target);
                    Kanas.get().addTaskEvent("REPORT", data);
                }, true
        );
    }

    /**
     * Shows the upload choice when checkClosure reports false or fails; a true result shows
     * nothing.
     */
    public void checkUploadAllowed(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            RequestHelper.checkClosure(new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    if (!(boolean) data) {
                        UploadStore.getInstance().showUploadChoice(activity, 6);
                    }
                }

                @Override
                public void onDataError(Throwable throwable) {
                    UploadStore.getInstance().showUploadChoice(activity, 6);
                }
            });
        }
    }

    /**
     * The view is built once, with the first activity passed in, and reused on later calls.
     */
    public void showFilterSettings(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (filterSettingView == null) {
                filterSettingView = new FilterSettingView(activity);
            }
            filterSettingView.show();
        }
    }

    /**
     * Picks the text by message type. Type 1004 casts to CustomMsg and uses the interactive title,
     * falling back to the model title when that is empty. Types 2001, 2003 and 2005 cast to
     * MCommentMessage and copy only a non-empty comment. Every other type copies getText().
     */
    private void copyMessage(ChatMessage msg) {
        switch (msg.getMsgType()) {
            case 0:
                SystemUtils2.copyToClipboard(msg.getText());
                break;
            case 1004: {
                CustomMsgModel model = (CustomMsgModel) ((CustomMsg) msg).getAttachment();
                if (model != null && model.data != null) {
                    InteractiveMsgInfo info = (InteractiveMsgInfo) model.data;
                    SystemUtils2.copyToClipboard(TextUtils.isEmpty(info.title) ? model.title : info.title);
                }
                break;
            }
            case 2001:
            case 2003:
            case 2005: {
                MCommentInfo info = ((MCommentMessage) msg).getCommentInfo();
                if (!TextUtils.isEmpty(info.comment)) {
                    SystemUtils2.copyToClipboard(info.comment);
                }
                break;
            }
            default:
                SystemUtils2.copyToClipboard(msg.getText());
        }
    }

    /**
     * Without a network connection only a toast is shown. After the SDK delete, the message is
     * removed from the list through the listener in the onRetry callback; onError only logs.
     */
    private void confirmDelete(Activity activity, final ChatMessage msg) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtil.showToast(R.string.network_unavailable);
        } else {
            DialogFactory.createConfirmDialog((BaseActivity) activity)
                    .setTitleRes(R.string.delete_message)
                    .setOkRes(R.string.remove)
                    .show((dialog, which) -> {
                        LogManager.logDebug(TAG, "deleteMessage");
                        KwaiIMManager.getInstance().deleteMessage(msg, new SimpleCallback() {
                            @Override
                            public void onError(int errCode, String errMsg) {
                                LogManager.logDebug(TAG, "deleteMessage errCode->" + errCode + "," + errMsg);
                            }

                            @Override
                            public void onRetry() {
                                LogManager.logInfo(TAG, "deleteMessage onSuccess");
                                if (listener != null) {
                                    listener.removeMessage(msg);
                                }
                            }
                        });
                    })
                    .setCancelRes(R.string.cancel)
                    .show(null)
                    .setTitle(null)
                    .show();
        }
    }

    /**
     * The message is not inspected, and the result is false for every message.
     */
    private boolean canCopy(ChatMessage msg) {
        // 禁止长按复制
        return false;
    }

    /**
     * Undo is allowed only for messages in a state other than 0 and 2 whose type is 0 or 1, or
     * whose type is 2 with a CustomMsg custom type of 10000. Example: a type-2 CustomMsg with
     * custom type 5 gives false; a type-1 message in state 1 gives true.
     */
    private boolean canUndo(ChatMessage msg) {
        boolean flag = false;
        if (msg != null && msg.getMessageState() != 2
                && msg.getMessageState() != 0) {
            int type = 0;
            if (msg.getMsgType() == 2 && msg instanceof CustomMsg) {
                type = ((CustomMsg) msg).getCustomType();
            }
            flag = msg.getMsgType() == 0 || msg.getMsgType() == 1 ||
                    type == 10000;
        }
        return flag;
    }

}
