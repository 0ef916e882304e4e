package com.valtalix.android.kinder.message.model;

import com.kwai.imsdk.Conversation;
import com.valtalix.android.kinder.model.User;
import com.velbeno.utility.StringUtils;

/**
 * Pairs a {@link Conversation} with a {@link User}; two holders are equal when their users' ids match.
 */
public class ChatMessageHolder {
  public Conversation message;
  public User user;

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof ChatMessageHolder)) {
      return false;
    }
    ChatMessageHolder holder = (ChatMessageHolder) o;
    // A holder with a null user equals nothing, not even itself. Lookups that rely on equals will
    // miss it.
    if (user == null || holder.user == null) {
      return false;
    }
    return StringUtils.isEqual((CharSequence) user.getId(), (CharSequence) holder.user.getId());
  }
}
