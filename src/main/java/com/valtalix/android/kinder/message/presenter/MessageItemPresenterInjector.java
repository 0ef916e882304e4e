/*
 * Fills a MessageItemPresenter from the caller by looking up a Conversation and a User by type
 * through Injections.get and writing each into the target's fields.
 */
package com.valtalix.android.kinder.message.presenter;

import com.kwai.imsdk.Conversation;
import com.smile.annotation.inject.runtime.Injector;
import com.smile.annotation.inject.runtime.Injections;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Set;

public final class MessageItemPresenterInjector implements Injector<MessageItemPresenter> {
  /**
   * Nothing here adds to either set, so both getters return empty sets.
   */
  private final Set<String> injectableNames = new HashSet<>();
  private final Set<Class> injectableClasses = new HashSet<>();

  @Override
  public final Set<String> getInjectableNames() {
    return injectableNames;
  }

  @Override
  public final Set<Class> getInjectableClasses() {
    return injectableClasses;
  }

  @Override
  public final void inject(MessageItemPresenter target, Object caller) {
    Object v_message = Injections.get(caller, Conversation.class);
    // A null lookup leaves the target's current field as it is rather than clearing it, and the
    // user below works the same way.
    if (v_message != null) {
      target.message = (Conversation) v_message;
    }
    Object v_user = Injections.get(caller, User.class);
    if (v_user != null) {
      target.user = (User) v_user;
    }
  }
}
