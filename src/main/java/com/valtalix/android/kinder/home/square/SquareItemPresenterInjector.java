/*
 * Copies bound values from a source object into SquareItemPresenter fields through BinderDelegate.
 * EXTRA, SQUARE_ITEM_LISTENER and ADAPTER_POSITION are looked up by name, and the Moment by type.
 */
package com.valtalix.android.kinder.home.square;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.Moment;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SquareItemPresenterInjector implements BindHandler<SquareItemPresenter> {
  private final Set<String> keys = new HashSet<>();
  private final Set<Class> classes = new HashSet<>();

  /**
   * These sets advertise which names and types bind asks for.
   */
  public SquareItemPresenterInjector() {
    keys.add("EXTRA");
    keys.add("SQUARE_ITEM_LISTENER");
    classes.add(Moment.class);
    keys.add("ADAPTER_POSITION");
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
  public final void bind(SquareItemPresenter target, Object source) {
    {
      Object _value = BinderDelegate.getByName(source, "EXTRA");
      if (_value != null) {
        target.extras = (Map)_value;
      }
    }
    {
      Object _value = BinderDelegate.getByName(source, "SQUARE_ITEM_LISTENER");
      if (_value != null) {
        target.feedSource = (SquareItemListener)_value;
      }
    }
    {
      Object _value = BinderDelegate.getByType(source, Moment.class);
      if (_value != null) {
        target.moment = (Moment)_value;
      }
    }
    {
      Object _value = BinderDelegate.getByName(source, "ADAPTER_POSITION");
      if (_value != null) {
        // The position value must be an Integer; another type fails the cast.
        target.position = (Integer)_value;
      }
    }
  }
}
