/*
 * Copies the Conversation and the User that the binder finds by type in the bound object into a
 * ConversationPresenter's fields. getFieldTypes reports the type keys this handler declares, and
 * getFieldNames reports none.
 */
package com.valtalix.android.kinder.message.presenter;

import com.kwai.imsdk.Conversation;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Set;

public final class ConversationPresenterInjector implements BindHandler<ConversationPresenter> {

  private final Set<String> stringKeys = new HashSet<>();
  private final Set<Class> classKeys = new HashSet<>();

  public ConversationPresenterInjector() {
    classKeys.add(Conversation.class);
  }

  @Override
  public final Set<String> getFieldNames() {
    return stringKeys;
  }

  @Override
  public final Set<Class> getFieldTypes() {
    return classKeys;
  }

  @Override
  public final void bind(final ConversationPresenter host, final Object obj) {
    // A lookup that returns null leaves the host field as it was, so a value from an earlier bind
    // survives.
    final Object conversationObject = BinderDelegate.getByType(obj, Conversation.class);
    if (conversationObject != null) {
      host.conversation = (Conversation) conversationObject;
    }

    final Object userObject = BinderDelegate.getByType(obj, User.class);
    if (userObject != null) {
      host.user = (User) userObject;
    }
  }
}
