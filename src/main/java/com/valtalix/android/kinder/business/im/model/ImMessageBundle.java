/*
 * Pairs an IM message with its user, so ImBeanSpec can expose both as injectable values.
 */
package com.valtalix.android.kinder.business.im.model;

import com.kwai.imsdk.internal.db.ImMessage;
import com.valtalix.android.kinder.model.User;

public class ImMessageBundle {
    public ImMessage     message;
    public User          user;
}
