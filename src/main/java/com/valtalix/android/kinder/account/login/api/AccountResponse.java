/*
 * Holds a login result; through ApiConfig's Gson, AccountResponseDeserializer fills it by hand, so
 * the token key's annotation is not consulted there.
 */
package com.valtalix.android.kinder.account.login.api;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.account.TokenInfo;

import java.io.Serializable;

public class AccountResponse implements Serializable {

    @SerializedName("isNewUser") public boolean isNewUser;

    @SerializedName("token")                  public TokenInfo token;
    @SerializedName("snsProfile") public SnsProfile profile;
}
