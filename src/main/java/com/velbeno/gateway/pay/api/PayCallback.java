/*
 * Receives a payment's result split by code into four outcomes. Implementers write the four
 * handlers, and callers go through onPayResult.
 */
package com.velbeno.gateway.pay.api;

import com.velbeno.gateway.pay.params.PayResult;

/**
 * Told how a payment ended: paid, failed, cancelled or unknown.
 */
public interface PayCallback {

  void onPaySuccess(PayResult result);

  void onPayFailure(PayResult result);

  void onPayCancel(PayResult result);

  void onPayUnknown(PayResult result);

  /** Passes the result on by its code; codes other than the three named ones are failures. */
  default void onPayResult(PayResult result) {
    // Codes are checked in the order success, cancel, unknown. Any other code, such as the
    // CODE_FAILURE results GatewayPayManager builds, reaches onPayFailure.
    if (PayResult.CODE_SUCCESS.equals(result.mCode)) {
      onPaySuccess(result);
    } else if (PayResult.CODE_CANCEL.equals(result.mCode)) {
      onPayCancel(result);
    } else if (PayResult.CODE_UNKNOWN.equals(result.mCode)) {
      onPayUnknown(result);
    } else {
      onPayFailure(result);
    }
  }
}
