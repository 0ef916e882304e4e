/*
 * Mutable profile fields, such as agreement, nickname, gender and birthday, used as a Stepper
 * context.
 */
package com.valtalix.android.kinder.account.login.flow;

import com.valtalix.android.kinder.model.User;

public class ProfileForm implements FlowContext {
    public boolean agreed;
    public CharSequence nickname;
    public User.Gender gender;
    public String birthday;
}
