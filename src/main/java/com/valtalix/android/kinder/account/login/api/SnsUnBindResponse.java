/*
 * Unbind result holding the server's succ string as sent.
 */
package com.valtalix.android.kinder.account.login.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnsUnBindResponse implements Serializable {
    @SerializedName("succ") public String succ;
}
