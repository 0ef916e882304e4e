/*
 * Keeps one shared store for payments: it caches the item list and the coin balance, starts a
 * gateway payment or a signing flow for an item, and then polls the server for the signing result.
 * payWithGateway and payWithSign each ask the backend to prepare an order and pass the answer to
 * GatewayPayManager, which sets the paying flag. startPayCheck then runs a loop of scheduleCheck
 * and queryPayResult through HandlerHelper, sharing retryCount and the single checkTask. The loop
 * ends in onPaySuccess or onPayFailed, which show a toast, post a PayEvent on EventBus and log a
 * FINISH_PAY event. reset clears the cached list, the flag and the balance together.
 */
package com.valtalix.android.kinder.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.model.holder.EmptyPayload;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.setting.data.SettingDataMarker;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.gateway.pay.api.GatewayPayManager;
import com.velbeno.gateway.pay.api.PayCallback;
import com.velbeno.gateway.pay.params.GatewayPayInputParams;
import com.velbeno.gateway.pay.params.PayResult;
import com.velbeno.utility.HandlerHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付相关业务
 */

public class PayStore {
    private static PayStore instance;

    /**
     * Lazy creation with a double check: the outer null test skips the lock once the instance
     * exists, and the inner test stops a second thread that also passed the first test from
     * building another instance.
     */
    public static PayStore getInstance() {
        if (instance == null) {
            synchronized (PayStore.class) {
                if (instance == null) {
                    instance = new PayStore();
                }
            }
        }
        return instance;
    }

    private PayStore() {
    }

    /**
     * Cached getPayList response; null until the first success or after reset, and null makes the
     * next loadPayList fetch.
     */
    private PayListResponse payList;
    /**
     * Set true once a payment or signing has been handed off; cleared by reset, finishPaying, a
     * SIGNED status or the poll limit running out.
     */
    protected boolean paying = false;

    public void reset() {
        payList = null;
        this.paying = false;
        // -1 is the "nothing fetched yet" marker that getBalance2 tests.
        balance = -1;
    }

    /**
     * Without a cached list, or with force set, this fetches and replaces the cache on success; an
     * error leaves any older cache in place. On the cached path the callback runs at once, before
     * the method returns, and a null callback is allowed on every path.
     */
    public void loadPayList(final DataCallback callback, boolean force) {
        if (payList == null || force) {
            KwaiApp.getKinderService().getPayList()
                    .map(new ResultUnwrapper<>())
                    .subscribe(response -> {
                        LogManager.logDebug("PayStore", "getPayList success");
                        payList = response;
                        if (callback != null) {
                            callback.onDataSuccess(payList);
                        }
                    }, throwable -> {
                        LogManager.logError("PayStore", "getPayList error->" + throwable);
                        if (callback != null) {
                            callback.onDataError(throwable);
                        }
                    });
        } else {
            if (callback != null) {
                callback.onDataSuccess(payList);
            }
        }
    }

    public boolean isPaying() {
        return paying;
    }

    public void finishPaying() {
        paying = false;
    }

    /**
     * A null payItem makes this a no-op, and the callback never fires. Type 1 selects the first
     * provider; any other value, such as 0 or 3, selects the second. The payConfig JSON from the
     * prepare call is parsed into a gateway order and paid against the current activity.
     */
    public void payWithGateway(PayInfoItem payItem, int type, String source, PayCallback callback) {
        if (payItem != null) {
            PayPrepareRequest request = new PayPrepareRequest();
            request.itemId = payItem.itemId;
            // The prepare request uses upper-case provider names, and the gateway params below use
            // lower-case ones.
            request.provider = type == 1 ? "WECHAT" : "ALIPAY";
            request.source = source;
            KwaiApp.getKinderService().preparePaySign(request)
                    .map(new ResultUnwrapper<>())
                    .subscribe(response -> {
                        LogManager.logDebug("PayStore", "preparePaySign success");
                        GatewayPayInputParams params = null;
                        // Parse failures are caught, so a malformed payConfig ends in the same
                        // "-10" result as an empty one instead of escaping the success consumer.
                        try {
                            if (response != null && !TextUtils.isEmpty(response.payConfig)) {
                                GatewayPayInputParams.GatewayPayOrder order = GsonHolder.JsonHelper.fromJson(response.payConfig, GatewayPayInputParams.GatewayPayOrder.class);
                                params = new GatewayPayInputParams();
                                params.mProvider = type == 1 ? "wechat" : "alipay";
                                params.mOrder = order;
                            }
                        } catch (Exception e) {
                            LogManager.logException("PayStore", "params error->" + e, e);
                        }

                        if (params != null) {
                            Activity context = KwaiApp.getActivityContext().getCurrentActivity();
                            GatewayPayManager.getInstance().pay(context, params, callback);
                            // The flag is set only after pay() has returned without throwing.
                            PayStore.this.paying = true;
                        } else {
                            LogManager.logError("PayStore", "preparePaySign response.payConfig empty");
                            if (callback != null) {
                                // "-10" covers an empty or unparsable config and "-11" below
                                // covers a failed prepare request, so callers can tell the two
                                // apart.
                                callback.onPayResult(new PayResult("-10", null, null, null));
                            }
                        }
                    }, throwable -> {
                        LogManager.logError("PayStore", "preparePaySign error->" + throwable);
                        if (callback != null) {
                            callback.onPayResult(new PayResult("-11", null, null, null));
                        }
                    });
        }
    }

    /**
     * Signing variant: preparePay returns a signUrl and a signMethod, and these go to
     * GatewayPayManager.sign. Only types 1 and 2 call sign, but any type with a non-empty signUrl
     * still sets paying and reports success.
     */
    public void payWithSign(PayInfoItem payItem, int type, String source, final DataCallback callback) {
        if (payItem != null) {
            PayPrepareRequest request = new PayPrepareRequest();
            request.itemId = payItem.itemId;
            request.provider = type == 1 ? "WECHAT" : "ALIPAY";
            request.source = source;
            KwaiApp.getKinderService().preparePay(request)
                    .map(new ResultUnwrapper<>())
                    .subscribe(response -> {
                        LogManager.logDebug("PayStore", "preparePay success");
                        if (response != null && !TextUtils.isEmpty(response.signUrl)) {
                            if (type == 1) {
                                GatewayPayManager.getInstance().sign("wechat", response.signUrl, response.signMethod);
                            } else if (type == 2) {
                                GatewayPayManager.getInstance().sign("alipay", response.signUrl, response.signMethod);
                            }
                            PayStore.this.paying = true;
                            if (callback != null) {
                                callback.onDataSuccess(response);
                            }
                        } else {
                            LogManager.logError("PayStore", "preparePay response.signUrl empty");
                            if (callback != null) {
                                // onDataError gets null here, so callbacks cannot assume a
                                // throwable.
                                callback.onDataError(null);
                            }
                        }
                    }, throwable -> {
                        LogManager.logError("PayStore", "preparePay error->" + throwable);
                        if (callback != null) {
                            callback.onDataError(throwable);
                        }
                    });
        }
    }

    /**
     * Each successful status response adds one; a failed request reschedules at the same count.
     * scheduleCheck uses it for both the limit and the delay.
     */
    private int retryCount = 0;

    /**
     * Starts a fresh poll: the count goes to zero and the first query is posted 500 ms later.
     */
    public void startPayCheck(int vipType) {
        retryCount = 0;
        scheduleCheck(false, vipType);
    }

    /**
     * A single reusable runnable, so that removeCallbacks can cancel the pending check. setVipType
     * stores the type that run later sends.
     */
    private PayCheckTask checkTask = new PayCheckTask() {
        private int vipType;

        @Override
        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        @Override
        public void run() {
            queryPayResult(vipType);
        }
    };

    public interface PayCheckTask extends Runnable {
        void setVipType(int vipType);
    }

    /**
     * A non-signing check gives up when retryCount exceeds 2, and a signing one when it exceeds 7.
     * The delay is 500 + retryCount*500 ms. If every answer is an unknown status, three queries
     * run, at 500, 1000 and 1500 ms, and the fourth call finds retryCount 3 and fails with the
     * first tip. An answer of SIGNING each time allows eight queries.
     */
    private void scheduleCheck(boolean signing, int vipType) {
        LogManager.logDebug("PayStore", "startCheckPayResult retryTimes->" + retryCount + "," + signing);
        if ((retryCount > 2 && !signing) || (retryCount > 7 && signing)) {
            HandlerHelper.removeCallbacks(checkTask);
            String tip = signing ? ResourceUtils.getString(R.string.pay_result_failed_2) : ResourceUtils.getString(R.string.pay_result_failed);
            onPayFailed(tip);
            paying = false;
        } else {
            // Removing before posting keeps at most one check pending.
            HandlerHelper.removeCallbacks(checkTask);
            checkTask.setVipType(vipType);
            HandlerHelper.postDelayed(checkTask, 500 + (retryCount * 500));
        }
    }

    private void queryPayResult(int vipType) {
        PayStatusRequest request = new PayStatusRequest();
        request.vipType = vipType;
        KwaiApp.getKinderService().payResult(request)
                .map(new ResultUnwrapper<>())
                .subscribe(response -> {
                    LogManager.logDebug("PayStore", "checkPayResult success->" + response.signedStatus + "," + KwaiApp.ME.getVipType());
                    retryCount++;
                    // SIGNED and NOTSIGNED both end the poll, and every other status reschedules.
                    if (TextUtils.equals(response.signedStatus, "SIGNED")) {
                        HandlerHelper.removeCallbacks(checkTask);
                        onPaySuccess(vipType);
                        paying = false;
                    } else if (TextUtils.equals(response.signedStatus, "NOTSIGNED")) {
                        HandlerHelper.removeCallbacks(checkTask);
                        // The server's signedAlert is shown, and onPayFailed uses the generic text
                        // when it is empty.
                        onPayFailed(response.signedAlert);
                    } else {
                        // An unknown or null status counts as not signing, so only an explicit
                        // SIGNING gets the longer limit.
                        boolean signing = TextUtils.equals(response.signedStatus, "SIGNING");
                        scheduleCheck(signing, vipType);
                    }
                }, throwable -> {
                    LogManager.logError("PayStore", "checkPayResult error->" + throwable);
                    scheduleCheck(false, vipType);
                });
    }

    /**
     * Applies the new VIP type at once to the local user and to the home feed item, allows
     * rematching, forces a profile refetch, then posts events and shows a toast.
     */
    public void onPaySuccess(int vipType) {
        KwaiApp.ME.setVipType(vipType);
        HomeCardStore.getInstance().getMyFeedItem().userInfo.setVipType(vipType);
        MessageStore.getInstance().setCanReMatch(true);
        HomeCardStore.getInstance().getMyUserInfo(new DataCallback() {
            @Override
            public void onDataSuccess(Object o) {
                LogManager.logDebug("PayStore", "getMyUserInfo vipType->" + KwaiApp.ME.getVipType());
                // If the refetched profile does not yet carry the new type, one more forced
                // refresh runs 500 ms later, and its result is not checked.
                if (KwaiApp.ME.getVipType() != vipType) {
                    HandlerHelper.postDelayed(() -> {
                        HomeCardStore.getInstance().getMyUserInfo(null, true);
                    }, 500);
                }
            }

            @Override
            public void onDataError(Throwable e) {
                //异常
                HomeCardStore.getInstance().getMyUserInfo(null, true);
            }
        }, true);
        EventBus.getDefault().post(new SettingDataMarker());

        EventBus.getDefault().post(new PayEvent(true));
        EventLogger.logEvent("FINISH_PAY", "type","success");

        // VIP type 1 gets its own success text, and every other type gets the generic one.
        if (vipType == 1) {
            ToastUtil.showToast(R.string.vip_success);
        } else {
            ToastUtil.showToast(R.string.pay_result_success);
        }
    }

    /**
     * An empty alert falls back to the generic failure text. PayEvent(false) here mirrors
     * PayEvent(true) on success.
     */
    public void onPayFailed(String alert) {
        if (TextUtils.isEmpty(alert)) {
            ToastUtil.showToast(R.string.pay_result_failed);
        } else {
            ToastUtil.showToast(alert);
        }
        EventBus.getDefault().post(new PayEvent(false));
        EventLogger.logEvent("FINISH_PAY", "type","fail");
    }

    /*******************
     * 金币相关
     *******************/
    private long balance = -1;

    /**
     * The last fetched balance, -1 before one arrives. Unlike getBalance2 it starts no fetch.
     */
    public long getBalance() {
        return balance;
    }

    /**
     * Starts a fetch when nothing is cached, but still returns -1 at once because the fetch is
     * asynchronous; the value arrives later with an EmptyPayload event.
     */
    public long getBalance2() {
        if (balance == -1) {
            refreshBalance();
        }
        return balance;
    }

    /**
     * Both outcomes post EmptyPayload so that listeners re-read; on error the balance keeps its
     * previous value.
     */
    public void refreshBalance() {
        KwaiApp.getKinderService().getBalance()
                .map(new ResultUnwrapper<>())
                .subscribe(response -> {
                    balance = response.balance;
                    LogManager.logDebug("PayStore", "refreshBalance ->" + balance);
                    EventBus.getDefault().post(new EmptyPayload());
                }, throwable -> {
                    LogManager.logError("PayStore", "refreshBalance error->" + throwable);
                    EventBus.getDefault().post(new EmptyPayload());
                });
    }
}
