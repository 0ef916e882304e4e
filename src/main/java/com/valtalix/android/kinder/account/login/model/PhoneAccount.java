/*
 * Gson-mapped login account for a phone number with its country code; create fills both fields,
 * and display returns only the phone number, leaving the country code out.
 */
package com.valtalix.android.kinder.account.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneAccount implements LoginAccount, Serializable {
    @SerializedName(value = "phone")
    public String phone;

    @SerializedName(value = "countryCode")
    public String countryCode;

    public static PhoneAccount create(String phone, String cc) {
        PhoneAccount account = new PhoneAccount();
        account.phone = phone;
        account.countryCode = cc;
        return account;
    }

    public String display() {
        return phone;
    }
}
