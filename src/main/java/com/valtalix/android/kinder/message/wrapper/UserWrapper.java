/*
 * Holds one User in a public field.
 */
package com.valtalix.android.kinder.message.wrapper;

import com.valtalix.android.kinder.model.User;

public class UserWrapper {
    public User user;

    public UserWrapper(User user) {
        this.user = user;
    }
}
