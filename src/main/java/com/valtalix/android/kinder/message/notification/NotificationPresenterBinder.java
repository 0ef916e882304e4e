package com.valtalix.android.kinder.message.notification;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.KinderMsg;

import java.util.HashSet;
import java.util.Set;

public final class NotificationPresenterBinder implements BindHandler<NotificationPresenter> {
  private final Set<String> keys = new HashSet<>();

  private final Set<Class> types = new HashSet<>();

  public NotificationPresenterBinder() {
    keys.add("ADAPTER_POSITION");
    types.add(KinderMsg.class);
  }

  @Override
  public final Set<String> getFieldNames() {
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes() {
    return types;
  }

  @Override
  public final void bind(final NotificationPresenter target, final Object object) {
    Object val;
    val = BinderDelegate.getByName(object, "ADAPTER_POSITION");
    if (val != null) {
      target.position = (int) val;
    }
    val = BinderDelegate.getByType(object, KinderMsg.class);
    if (val != null) {
      target.msg = (KinderMsg) val;
    }
  }
}
