/*
 * Fills a SlidePresenter from the bound object. The Conversation and the User are found by type,
 * and the extra map and the adapter position by the names EXTRA and ADAPTER_POSITION. The handler
 * declares exactly these two type keys and two name keys.
 */
package com.valtalix.android.kinder.message.presenter;

import com.kwai.imsdk.Conversation;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SlidePresenterInjector implements BindHandler<SlidePresenter> {

  private final Set<String> stringKeys = new HashSet<>();
  private final Set<Class> classKeys = new HashSet<>();

  public SlidePresenterInjector() {
    classKeys.add(Conversation.class);
    stringKeys.add("EXTRA");
    classKeys.add(User.class);
    stringKeys.add("ADAPTER_POSITION");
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
  public final void bind(final SlidePresenter host, final Object obj) {
    final Object sessionObject = BinderDelegate.getByType(obj, Conversation.class);
    if (sessionObject != null) {
      host.session = (Conversation) sessionObject;
    }

    final Object extraObject = BinderDelegate.getByName(obj, "EXTRA");
    if (extraObject != null) {
      // The cast is unchecked; SlidePresenter later reads a Boolean under isLast from this map.
      host.extra = (Map<String, Object>) extraObject;
    }

    final Object userObject = BinderDelegate.getByType(obj, User.class);
    if (userObject != null) {
      host.user = (User) userObject;
    }

    final Object positionObject = BinderDelegate.getByName(obj, "ADAPTER_POSITION");
    if (positionObject != null) {
      // Unboxed into an int. When the entry is absent, position keeps its previous value, which
      // decides the top shade on a reused row.
      host.position = (Integer) positionObject;
    }
  }
}
