/*
 * Checks GatewayPayManager's shared instance with the provider "alipay". Each PayCallback outcome
 * is appended to one string. The first pay, with nothing set, must fail. After
 * setNextResultForTest with CODE_SUCCESS, the next pay must succeed. Since the instance is shared,
 * the set result lives in it, not in the test.
 */
package com.velbeno.gateway.pay.api;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velbeno.gateway.pay.params.GatewayPayInputParams;
import com.velbeno.gateway.pay.params.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** With no payment service, a payment ends unpaid; only a test's own result makes it paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayPayManagerTest {

  /**
   * Each callback adds its name and a ";", so one string comparison checks both how many callbacks
   * arrived and in what order.
   */
  private final StringBuilder outcome = new StringBuilder();

  private final PayCallback callback = new PayCallback() {
    @Override
    public void onPaySuccess(PayResult result) {
      outcome.append("paid;");
    }

    @Override
    public void onPayFailure(PayResult result) {
      outcome.append("failed;");
    }

    @Override
    public void onPayCancel(PayResult result) {
      outcome.append("cancelled;");
    }

    @Override
    public void onPayUnknown(PayResult result) {
      outcome.append("unknown;");
    }
  };

  @Test
  public void payAnswersUnpaidUnlessATestSetsTheResult() {
    GatewayPayInputParams params = new GatewayPayInputParams();
    params.mProvider = "alipay";
    GatewayPayManager.getInstance().pay(RuntimeEnvironment.getApplication(), params, callback);
    // Runs main-looper work so a callback posted there is counted before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("failed;", outcome.toString());

    // The success result is set on the shared instance before the second pay, so only that pay is
    // affected here.
    GatewayPayManager.getInstance().setNextResultForTest(
        new PayResult(PayResult.CODE_SUCCESS, null, null, null));
    GatewayPayManager.getInstance().pay(RuntimeEnvironment.getApplication(), params, callback);
    shadowOf(Looper.getMainLooper()).idle();
    // Exactly one new token shows that the second pay answered once and succeeded, while the
    // earlier failure stays first.
    assertEquals("failed;paid;", outcome.toString());
  }
}
