/*
 * Has the same fields, JSON keys and display lookup as SnsCodeAccount, but AccountDeserializer
 * picks this class for account type 3 instead of 1 or 2. The avatar field reads the JSON key
 * "icon", and display resolves type through Account.loginLabels.
 */
package com.valtalix.android.kinder.account.login.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.account.Account;

import java.io.Serializable;

public class SnsTokenAccount implements LoginAccount, Serializable {
    @SerializedName(value = "type")
    public String type;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "icon")
    public String avatar;

    public static SnsTokenAccount create(String type, String name, String avatar) {
        SnsTokenAccount account = new SnsTokenAccount();
        account.type = type;
        account.name = name;
        account.avatar = avatar;
        return account;
    }

    public String display() {
        return Account.loginLabels.get(type);
    }
}
