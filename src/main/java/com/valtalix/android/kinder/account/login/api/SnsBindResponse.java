/*
 * Bind and rebind result carrying only the affected user's id.
 */
package com.valtalix.android.kinder.account.login.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnsBindResponse implements Serializable {
   @SerializedName("userId") public String userId;
}
