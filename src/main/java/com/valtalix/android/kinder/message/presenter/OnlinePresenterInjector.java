/*
 * Copies the listener stored under the name SESSION_OPERATION_LISTENER into an OnlinePresenter,
 * which hands it to its online-friends adapter when that adapter is created. The handler declares
 * this one name key and no type keys.
 */
package com.valtalix.android.kinder.message.presenter;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.message.ui.ProfileListener;

import java.util.HashSet;
import java.util.Set;

public final class OnlinePresenterInjector implements BindHandler<OnlinePresenter> {

  private final Set<String> stringKeys = new HashSet<>();
  private final Set<Class> classKeys = new HashSet<>();

  public OnlinePresenterInjector() {
    stringKeys.add("SESSION_OPERATION_LISTENER");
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
  public final void bind(final OnlinePresenter host, final Object obj) {
    final Object sessionListenerObject = BinderDelegate.getByName(obj, "SESSION_OPERATION_LISTENER");
    // A missing entry leaves sessionListener unchanged.
    if (sessionListenerObject != null) {
      host.sessionListener = (ProfileListener) sessionListenerObject;
    }
  }
}
