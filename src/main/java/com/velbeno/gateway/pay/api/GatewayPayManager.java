/*
 * A single shared instance answers pay and startDeposit the same way. answer takes the result
 * queued by setNextResultForTest, or otherwise builds a CODE_FAILURE result from the order, and
 * posts it to the callback on the main thread. sign only logs. settings and debugMode are held
 * here for callers to read back.
 */
package com.velbeno.gateway.pay.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velbeno.gateway.pay.core.GatewayPaySettings;
import com.velbeno.gateway.pay.params.GatewayPayInputParams;
import com.velbeno.gateway.pay.params.PayResult;

/**
 * The payment gateway's front. Its billing back ends (Alipay, WeChat pay) are stand-ins: there is
 * no payment service here, so every payment answers unpaid (a failure) unless a test set the next
 * result. Results reach the callback on the main thread.
 */
public class GatewayPayManager {

  private static final GatewayPayManager INSTANCE = new GatewayPayManager();

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private GatewayPaySettings settings;
  private boolean debugMode;
  private PayResult nextResultForTest;

  public static GatewayPayManager getInstance() {
    return INSTANCE;
  }

  public void init(GatewayPaySettings settings) {
    this.settings = settings;
  }

  public GatewayPaySettings getSettings() {
    return settings;
  }

  public void setDebugMode(boolean debugMode) {
    this.debugMode = debugMode;
  }

  public boolean isDebugMode() {
    return debugMode;
  }

  /** For tests: the result the next payment ends with. */
  public void setNextResultForTest(PayResult result) {
    nextResultForTest = result;
  }

  /** Pays the order with the params' provider. */
  public void pay(Context context, GatewayPayInputParams params, PayCallback callback) {
    answer(params, callback);
  }

  /** Deposits through the params' provider. */
  public void startDeposit(Activity activity, GatewayPayInputParams params, PayCallback callback) {
    answer(params, callback);
  }

  /** Signs an automatic-renewal contract with the provider; without the provider nothing is signed. */
  public void sign(String provider, String signUrl, String signMethod) {
    Log.i("GatewayPay", "no " + provider + " service; contract not signed");
  }

  private void answer(GatewayPayInputParams params, final PayCallback callback) {
    PayResult result = nextResultForTest;
    // Cleared before use, so a queued result serves exactly one payment, even one made with no
    // callback.
    nextResultForTest = null;
    if (result == null) {
      // Each order field falls back to null when params or its order is missing, so a bare call
      // still gets a result.
      GatewayPayInputParams.GatewayPayOrder order = params == null ? null : params.mOrder;
      result = new PayResult(PayResult.CODE_FAILURE, order == null ? null : order.mMerchantId,
          order == null ? null : order.mOutOrderNo, order == null ? null : order.mGatewayPrepayNo);
    }
    final PayResult answer = result;
    if (callback != null) {
      // Posting rather than calling directly means the callback runs on a later main-loop turn,
      // after pay has returned, even when pay is called on the main thread.
      mainHandler.post(() -> callback.onPayResult(answer));
    }
  }
}
