/*
 * Fills a RedHintPresenter's message field with the Conversation found for the caller by type, the
 * only value it injects.
 */
package com.valtalix.android.kinder.message.presenter;

import com.kwai.imsdk.Conversation;
import com.smile.annotation.inject.runtime.Injector;
import com.smile.annotation.inject.runtime.Injections;

import java.util.HashSet;
import java.util.Set;

public final class RedHintPresenterInjector implements Injector<RedHintPresenter> {
  /**
   * This class leaves both sets empty, so both getters return empty sets.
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
  public final void inject(RedHintPresenter target, Object caller) {
    Object v_message = Injections.get(caller, Conversation.class);
    // On null this step is skipped, and the target keeps whatever message it already holds.
    if (v_message != null) {
      target.message = (Conversation) v_message;
    }
  }
}
