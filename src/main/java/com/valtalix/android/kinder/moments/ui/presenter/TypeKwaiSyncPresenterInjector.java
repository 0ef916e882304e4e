package com.valtalix.android.kinder.moments.ui.presenter;

import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.MomentCallback;

import java.util.HashSet;
import java.util.Set;

// Injects the moment, its type flag and the operation listener into the presenter.
public final class TypeKwaiSyncPresenterInjector
  implements com.smile.binder.core.BindHandler<TypeKwaiSyncPresenter>
{
  private final Set<String> paramKeys = new HashSet();
  private final Set<Class> paramClasses = new HashSet();
  
  public TypeKwaiSyncPresenterInjector()
  {
    // These keys and the class below mirror the three lookups in bind(presenter, source), so keep
    // both in step.
    this.paramKeys.add("MOMENT_TYPE");
    this.paramKeys.add("MOMENT_OPERATION_LISTENER");
    this.paramClasses.add(Moment.class);
  }
  
  @Override
  public final Set<String> getFieldNames()
  {
    return this.paramKeys;
  }
  
  @Override
  public final Set<Class> getFieldTypes()
  {
    return this.paramClasses;
  }
  
  @Override
  public final void bind(TypeKwaiSyncPresenter presenter, Object source)
  {
    // A value is copied only when non-null, so a missing entry keeps the field's current value; a
    // value of the wrong type throws ClassCastException.
    Object value = BinderDelegate.getByName(source, "MOMENT_TYPE");
    if (value != null) {
      presenter.compactMode = (Boolean) value;
    }
    value = BinderDelegate.getByName(source, "MOMENT_OPERATION_LISTENER");
    if (value != null) {
      presenter.callback = ((MomentCallback)value);
    }
    value = BinderDelegate.getByType(source, Moment.class);
    if (value != null) {
      presenter.moment = ((Moment)value);
    }
  }
}
