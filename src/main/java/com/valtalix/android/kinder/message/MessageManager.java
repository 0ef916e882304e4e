package com.valtalix.android.kinder.message;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kwai.b.a_2;
import com.kwai.chat.sdk.signal.KwaiSignalListener;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.ag;
import com.kwai.imsdk.ai;
import com.kwai.imsdk.l;
import com.kwai.imsdk.n;
import com.kwai.logger.b;
import com.kwai.logger.k;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.api.AccountResponse;
import com.valtalix.android.kinder.home.store.HomeStore;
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
import com.velbeno.utility.ac;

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
        b.d(TAG, "initIMSDK");
        l config = l.a()
                .a(1, 2, 3, 10, 11)
                .a("喜翻")
                .b(KwaiApp.CHANNEL)
                .a(0)
                .c(KwaiApp.ROOT_DIR + "/kwailog/logger")
                .d(KwaiApp.ROOT_DIR + "/kwaiimsdk/img")
                .b(1)
                .a();

        n.a().a(KwaiApp.getAppContext(), config);
        n.a().a(msg -> {
            String data = msg.a();
            if (ac.a((CharSequence) data)) return false;
            try {
                CustomMsgModel customMsg = GsonHolder.JsonHelper.fromJson(data, CustomMsgModel.class);
                if (customMsg != null) {
                    msg.a(customMsg.getIntType());
                    msg.a(customMsg);
                    return true;
                }
            } catch (Exception ex) {
                b.b(TAG, "onProcessMsg->" + ex);
            }
            return false;
        });

        n.a().a(new ExtendMessageFactory());
    }

    public void initLogger(Context context) {
        k config = new k(String.valueOf(KwaiApp.IM_APP_ID), "喜翻",
                KwaiApp.SID, KwaiApp.ROOT_DIR + "/kwailog");
        config.a(60);

        config.a(false);
        b.a(context, config);
    }

    public void syncLoginState() {
        // 未完成初始化，不进行任何操作
        if (!InitModule.isInitialized()) return;

        if (KwaiApp.ME.isLogin()) {
            b.d(TAG, "register login id->" + KwaiApp.ME.getId() + "," + registered);
            n.a().a(KwaiApp.ME.getId(),
                    KwaiApp.ME.getToken(), KwaiApp.SID,
                    KwaiApp.ME.getTokenSecurity(), imListener);

            KwaiSignalManager.getInstance().registerSignalListener(signalListener, "Push.Kinder.Notifier");
            registered = true;
            a_2.a(() -> {
                try {
                    KwaiSignalManager.getInstance().getKwaiLinkClient().a(true, 1000 * 120);
                } catch (Exception e) {
                }
            });
        } else {
            b.d(TAG, "register logout->" + registered);
            if (registered) {
                n.a().b();
                KwaiSignalManager.getInstance().unRegisterSignalListener(signalListener);
                a_2.a(() -> {
                    try {
                        KwaiSignalManager.getInstance().getKwaiLinkClient().a(false, 1000 * 120);
                    } catch (Exception e) {
                    }
                });
                registered = false;
            }
        }
    }

    private ai imListener = new ai() {
        @Override
        public void a() {
            b.d(TAG, "onSyncConversationStart");
        }

        @Override
        public void b(int i) {
            b.d(TAG, "onSyncConversationComplete");
        }

        @Override
        public void b() {
            b.d(TAG, "onPushSyncConversationStart");
        }

        @Override
        public void a(@NonNull com.kwai.imsdk.b credentialsCallBack) {
            b.d(TAG, "onTokenInvalidated");
            refreshToken(credentialsCallBack);
        }

        @Override
        public void a(int i) {
            b.d(TAG, "onStateChange->" + i + "," + n.a().d());
            EventBus.a().d(new IntHolder(i));
            if (i == 0) {
                MessageStore.getInstance().fetchUnreadCount();
            }
        }
    };


    private void refreshToken(com.kwai.imsdk.b callback) {
        b.d(TAG, "refreshToken->" + callback);
        if (KwaiApp.ME.token != null) {
            AccountApiFactory.getAccountApi().refreshToken()
                    .map(new ResultUnwrapper<>())
                    .subscribe(new Consumer<AccountResponse>() {
                        @Override
                        public void accept(AccountResponse accountResponse) throws Exception {
                            handleAccountResponse(accountResponse);
                        }

                        public void handleAccountResponse(AccountResponse accountResponse) throws Exception {
                            b.d(TAG, "refreshToken success->" + KwaiApp.ME.getId());
                            KwaiApp.ME.saveToken(accountResponse.token);
                            EventBus.a().d(new ToggleHolder());
                            if (callback != null) {
                                ag credentials = new ag(accountResponse.token.ssecurity,
                                        accountResponse.token.token, accountResponse.token.userId);
                                callback.a(credentials);
                            }
                        }
                    }, throwable -> {
                        if (callback != null) {
                            callback.a();
                        }
                        b.b(TAG, "refreshToken fail->" + throwable);
                    });
        }
    }

    private boolean registered;

    private KwaiSignalListener signalListener = (seq, sender, data) -> {
        if (data == null) return;
        String msg = new String(data);
        b.d(TAG, "onSignalReceive->" + msg);
        boolean forMe = KwaiApp.ME.getId().equals(seq);
        try {
            if (forMe) {
                JSONObject json = new JSONObject(msg);
                if ("match".equals(json.optString("action"))) {

                    JSONObject extra = json.optJSONObject("extraData");
                    String extraStr = json.optString("extraData");
                    if (extra == null && !ac.a((CharSequence) extraStr)) {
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
                    if (extra == null && !ac.a((CharSequence) extraStr)) {
                        extra = new JSONObject(extraStr);
                    }

                    if (extra != null) {
                        String uid = extra.optString("tid");
                        if (!ac.a((CharSequence) uid)) {
                            MessageStore.getInstance().fetchDematchList(false);
                        }
                    }
                } else if ("unlockMoment".equals(json.optString("action"))
                        || "socialBan".equals(json.optString("action"))) {

                    HomeStore.getInstance().notifyListenerMatch(null, true);
                } else if ("liveOnline".equals(json.optString("action"))) {
                    try {
                        JSONObject extra = json.optJSONObject("extraData");
                        String extraStr = json.optString("extraData");
                        if (extra == null && !ac.a((CharSequence) extraStr)) {
                            extra = new JSONObject(extraStr);
                        }
                        if (extra != null) {
                            String avatarUrl = extra.optString("avatarUrl");
                            String nickname = extra.optString("nickname");
                            b.a(TAG, "liveOnline->" + nickname + "," + avatarUrl);
                            LiveStore.getInstance().setFirstAnchorInfo(nickname, avatarUrl);
                        }
                    } catch (Exception e) {
                    }
                    LiveStore.getInstance().setPendingFollowRefresh(true);
                    EventBus.a().d(new LiveOnlineAction());
                }
            }
        } catch (JSONException e) {
            b.b(TAG, "onSignalReceive->" + e);
        }
    };
}
