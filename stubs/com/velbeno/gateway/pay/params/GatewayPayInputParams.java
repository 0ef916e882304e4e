// Stand-in for the payment gateway's GatewayPayInputParams: which provider pays which gateway order.
package com.velbeno.gateway.pay.params;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GatewayPayInputParams implements Serializable {

  /** A gateway order as the server hands it out. */
  public static class GatewayPayOrder implements Serializable {
    @SerializedName("merchant_id")
    public String mMerchantId;

    @SerializedName("out_order_no")
    public String mOutOrderNo;

    @SerializedName("gateway_prepay_no")
    public String mGatewayPrepayNo;
  }

  @SerializedName("provider")
  public String mProvider;

  @SerializedName("order")
  public GatewayPayOrder mOrder;

  @SerializedName("callback")
  public String mCallback;
}
