/*
 * Serializable with a fixed serialVersionUID, with every field public and mutable.
 */
package com.valtalix.android.kinder.account.login.model;

import com.valtalix.android.kinder.model.User;

import java.io.Serializable;

/**
 * What a third-party login already knows about the user, handed to registration to prefill the
 * profile. type is one of the Account type names ("WECHAT", "QQ", "KUAI_SHOU", "PHONE").
 */
public class SnsAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String name;
    public User.Gender gender;
    /**
     * Kept as text; no date format is checked here.
     */
    public String birthday;

    /**
     * Copies its arguments as given. Null values are accepted, and type is not checked against the
     * known names.
     */
    public static SnsAccount create(String type, String name, User.Gender gender, String birthday) {
        SnsAccount account = new SnsAccount();
        account.type = type;
        account.name = name;
        account.gender = gender;
        account.birthday = birthday;
        return account;
    }
}
