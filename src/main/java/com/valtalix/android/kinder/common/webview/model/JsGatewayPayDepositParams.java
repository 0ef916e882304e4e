/*
 * Gson model of a finished deposit, sent back to a page. The constructor sets the three fields
 * every outcome has. The optional time and amounts start at 0 and are filled by chained setters
 * that each return this, as in new JsGatewayPayDepositParams(state, code,
 * 1).setCompleteTime(t).setDepositAmount(a).
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How a deposit a page started ended: its state (SUCCESS, FAILURE, CANCEL, UNKNOWN), the pay
 * code and the result (1 success, -1 failure, 0 cancel, 412 unknown), with the completion time and
 * amounts when there are any.
 */
public class JsGatewayPayDepositParams implements Serializable {
    @SerializedName("result")
    public int result;

    @SerializedName("state")
    public String state;

    @SerializedName("code")
    public String code;

    /**
     * Stays 0 unless set, so an outcome without a completion time still serializes a number.
     */
    @SerializedName("completeTime")
    public long completeTime;

    @SerializedName("depositAmount")
    public long depositAmount;

    @SerializedName("incentiveAmount")
    public long incentiveAmount;

    public JsGatewayPayDepositParams(String state, String code, int result) {
        this.state = state;
        this.code = code;
        this.result = result;
    }

    public JsGatewayPayDepositParams setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
        return this;
    }

    public JsGatewayPayDepositParams setDepositAmount(long depositAmount) {
        this.depositAmount = depositAmount;
        return this;
    }

    public JsGatewayPayDepositParams setIncentiveAmount(long incentiveAmount) {
        this.incentiveAmount = incentiveAmount;
        return this;
    }
}
