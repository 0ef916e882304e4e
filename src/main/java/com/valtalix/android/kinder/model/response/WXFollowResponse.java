/*
 * Holds a follow response (code ticket, code URL, head image URL and nickname), each field mapped
 * by Gson from the JSON key of the same name.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WXFollowResponse implements Serializable {
    @SerializedName("codeTicket")
    public String codeTicket;
    @SerializedName("codeUrl")
    public String codeUrl;
    @SerializedName("headUrl")
    public String headUrl;
    @SerializedName("nickname")
    public String nickname;
}
