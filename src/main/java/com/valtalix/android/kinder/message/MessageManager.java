package com.valtalix.android.kinder.message;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kwai.async.Async;
import com.kwai.chat.sdk.signal.KwaiSignalListener;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Action;
import com.kwai.imsdk.ActionCallback;
import com.kwai.imsdk.ConversationListener;
import com.kwai.imsdk.KwaiIMConfig;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.logger.Logger;
import com.kwai.logger.LogConfig;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.api.AccountResponse;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.init.InitModule;
import com.valtalix.android.kinder.liveroom.action.LiveOnlineAction;
import com.valtalix.android.kinder.message.extend.ExtendMessageFactory;
import com.valtalix.android.kinder.message.wrapper.IntHolder;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.model.holder.ToggleHolder;
import com.valtalix.android.kinder.push.widget.FloatWindowView;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.velbeno.utility.StringUtils;

import com.allarex.retrofit.rx.ResultUnwrapper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {

    private static final String TAG = "MessageManager@IM_module";

    private static MessageManager instance = new MessageManager();

    private MessageManager() {

    }

    public static MessageManager getInstance() {
        return instance;
    }

    public void initIMSDK(Context context) {
        Logger.debug(TAG, "initIMSDK");
        KwaiIMConfig config = KwaiIMConfig.builder()
                .setSupportedMsgTypes(1, 2, 3, 10, 11)
                .setAppName(KwaiApp.PRODUCT)
                .setAppVersion(KwaiApp.CHANNEL)
                .setEnvironment(0)
                .setLogDir(KwaiApp.ROOT_DIR + "/kwailog/logger")
                .setFileSavePath(KwaiApp.ROOT_DIR + "/kwaiimsdk/img")
                .setMode(1)
                .build();

        KwaiIMManager.getInstance().init(KwaiApp.getAppContext(), config);
        KwaiIMManager.getInstance().setInitConfig((CustomMsg msg) -> {
            String data = msg.getData();
            if (StringUtils.isEmpty(data)) return false;
            try {
                CustomMsgModel customMsg = GsonHolder.JsonHelper.fromJson(data, CustomMsgModel.class);
                if (customMsg != null) {
                    msg.setCustomType(customMsg.getIntType());
                    msg.setAttachment(customMsg);
                    return true;
                }
            } catch (Exception ex) {
                Logger.error(TAG, "onProcessMsg->" + ex);
            }
            return false;
        });

        KwaiIMManager.getInstance().setInitConfig(new ExtendMessageFactory());
    }

    /**
     * One page of all matches (type 1) or of the timed-out ones (type 2) after cursor; the
     * callback gets the MatchListResponse.
     */
    public void loadMatchList(LiveCallback callback, String cursor, int type) {
        KwaiApp.getKinderService().allMatchList(cursor, 20, type)
                .map(new ResultUnwrapper<>())
                .subscribe(callback::onResult, callback::onError);
    }

    public void initLogger(Context context) {
        LogConfig config = new LogConfig(String.valueOf(KwaiApp.IM_APP_ID), "喜翻",
                KwaiApp.SID, KwaiApp.ROOT_DIR + "/kwailog");
        config.setLogLevelMask(60);

        config.setEnabled(false);
        LogManager.init(context, config);
    }

    public void syncLoginState() {
        // 未完成初始化，不进行任何操作
        if (!InitModule.isInitialized()) return;

        if (KwaiApp.ME.isLogin()) {
            Logger.debug(TAG, "register login id->" + KwaiApp.ME.getId() + "," + registered);
            KwaiIMManager.getInstance().login(KwaiApp.ME.getId(),
                    KwaiApp.ME.getToken(), KwaiApp.SID,
                    KwaiApp.ME.getTokenSecurity(), imListener);

            KwaiSignalManager.getInstance().registerSignalListener(signalListener, "Push.Kinder.Notifier");
            registered = true;
            Async.execute(() -> {
                try {
                    KwaiSignalManager.getInstance().getKwaiLinkClient().a(true, 1000 * 120);
                } catch (Exception e) {
                }
            });
        } else {
            Logger.debug(TAG, "register logout->" + registered);
            if (registered) {
                KwaiIMManager.getInstance().pause();
                KwaiSignalManager.getInstance().unRegisterSignalListener(signalListener);
                Async.execute(() -> {
                    try {
                        KwaiSignalManager.getInstance().getKwaiLinkClient().a(false, 1000 * 120);
                    } catch (Exception e) {
                    }
                });
                registered = false;
            }
        }
    }

    private ConversationListener imListener = new ConversationListener() {
        @Override
        public void onStart() {
            Logger.debug(TAG, "onSyncConversationStart");
        }

        @Override
        public void onLoad(int i) {
            Logger.debug(TAG, "onSyncConversationComplete");
        }

        @Override
        public void onFinish() {
            Logger.debug(TAG, "onPushSyncConversationStart");
        }

        @Override
        public void setActionCallback(@NonNull ActionCallback credentialsCallBack) {
            Logger.debug(TAG, "onTokenInvalidated");
            refreshToken(credentialsCallBack);
        }

        @Override
        public void onFailed(int i) {
            Logger.debug(TAG, "onStateChange->" + i + "," + KwaiIMManager.getInstance().getDebugLevel());
            EventBus.getDefault().post(new IntHolder(i));
            if (i == 0) {
                MessageStore.getInstance().fetchUnreadCount();
            }
        }
    };


    private void refreshToken(ActionCallback callback) {
        Logger.debug(TAG, "refreshToken->" + callback);
        if (KwaiApp.ME.token != null) {
            AccountApiFactory.getAccountApi().refreshToken()
                    .map(new ResultUnwrapper<>())
                    .subscribe(new Consumer<AccountResponse>() {
                        @Override
                        public void accept(AccountResponse accountResponse) throws Exception {
                            handleAccountResponse(accountResponse);
                        }

                        public void handleAccountResponse(AccountResponse accountResponse) throws Exception {
                            Logger.debug(TAG, "refreshToken success->" + KwaiApp.ME.getId());
                            KwaiApp.ME.saveToken(accountResponse.token);
                            EventBus.getDefault().post(new ToggleHolder());
                            if (callback != null) {
                                Action credentials = new Action(accountResponse.token.ssecurity,
                                        accountResponse.token.token, accountResponse.token.userId);
                                callback.onAction(credentials);
                            }
                        }
                    }, throwable -> {
                        if (callback != null) {
                            callback.onStart();
                        }
                        Logger.error(TAG, "refreshToken fail->" + throwable);
                    });
        }
    }

    private boolean registered;

    private KwaiSignalListener signalListener = (seq, sender, data) -> {
        if (data == null) return;
        String msg = new String(data);
        Logger.debug(TAG, "onSignalReceive->" + msg);
        boolean forMe = KwaiApp.ME.getId().equals(seq);
        try {
            if (forMe) {
                JSONObject json = new JSONObject(msg);
                if ("match".equals(json.optString("action"))) {

                    JSONObject extra = json.optJSONObject("extraData");
                    String extraStr = json.optString("extraData");
                    if (extra == null && !StringUtils.isEmpty(extraStr)) {
                        extra = new JSONObject(extraStr);
                    }

                    if (extra != null) {
                        String uid = extra.optString("uid");
                        FloatWindowView.showMatchWindow(uid);

                        MessageStore.getInstance().fetchMatchList(null, false);
                        PushNotificationUtils.vibrate();
                    }

                } else if ("deMatch".equals(json.optString("action"))) {

                    JSONObject extra = json.optJSONObject("extraData");
                    String extraStr = json.optString("extraData");
                    if (extra == null && !StringUtils.isEmpty(extraStr)) {
                        extra = new JSONObject(extraStr);
                    }

                    if (extra != null) {
                        String uid = extra.optString("tid");
                        if (!StringUtils.isEmpty(uid)) {
                            MessageStore.getInstance().fetchDematchList(false);
                        }
                    }
                } else if ("unlockMoment".equals(json.optString("action"))
                        || "socialBan".equals(json.optString("action"))) {

                    HomeCardStore.getInstance().notifyListenerMatch(null, true);
                } else if ("liveOnline".equals(json.optString("action"))) {
                    try {
                        JSONObject extra = json.optJSONObject("extraData");
                        String extraStr = json.optString("extraData");
                        if (extra == null && !StringUtils.isEmpty(extraStr)) {
                            extra = new JSONObject(extraStr);
                        }
                        if (extra != null) {
                            String avatarUrl = extra.optString("avatarUrl");
                            String nickname = extra.optString("nickname");
                            Logger.info(TAG, "liveOnline->" + nickname + "," + avatarUrl);
                            LiveStore.getInstance().setFirstAnchorInfo(nickname, avatarUrl);
                        }
                    } catch (Exception e) {
                    }
                    LiveStore.getInstance().setPendingFollowRefresh(true);
                    EventBus.getDefault().post(new LiveOnlineAction());
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "onSignalReceive->" + e);
        }
    };
}
