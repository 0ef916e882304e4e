/*
 * Binds a LoginCoverActivity.VideoPresenter from an arbitrary origin by looking up a value of type
 * Integer and, when one exists, assigning it to position. It declares no field names and Integer
 * as its only field type.
 */
package com.valtalix.android.kinder.home;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Set;

public final class VideoPresenterBinder implements BindHandler<LoginCoverActivity.VideoPresenter> {
  private final Set<String> keys = new HashSet<>();
  private final Set<Class> classes = new HashSet<>();

  public VideoPresenterBinder() {
    classes.add(Integer.class);
  }

  @Override
  public final Set<String> getFieldNames() {
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes() {
    return classes;
  }

  @Override
  public final void bind(LoginCoverActivity.VideoPresenter target, Object origin) {
    Object position = BinderDelegate.getByType(origin, Integer.class);
    // A missing Integer leaves position at its previous value.
    if (position != null) {
      target.position = (Integer) position;
    }
  }
}
