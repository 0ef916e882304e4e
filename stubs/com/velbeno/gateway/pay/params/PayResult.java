// Stand-in for the payment gateway's PayResult: how a payment ended, with its order and amounts.
package com.velbeno.gateway.pay.params;

import java.io.Serializable;

public class PayResult implements Serializable {

  /** Codes of the outcome. Others are failures, such as the app's own negative codes. */
  public static final String CODE_SUCCESS = "1";
  public static final String CODE_CANCEL = "2";
  public static final String CODE_UNKNOWN = "3";
  public static final String CODE_FAILURE = "0";

  public final String mCode;
  public final String mMerchantId;
  public final String mOutOrderNo;
  public final String mGatewayPrepayNo;
  public long mCompleteTime;
  public long mDepositAmount;
  public long mIncentiveAmount;

  public PayResult(String code, String merchantId, String outOrderNo, String gatewayPrepayNo) {
    mCode = code;
    mMerchantId = merchantId;
    mOutOrderNo = outOrderNo;
    mGatewayPrepayNo = gatewayPrepayNo;
  }
}
