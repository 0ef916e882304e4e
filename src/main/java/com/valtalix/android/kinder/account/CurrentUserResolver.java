/*
 * Adapts the generic field accessor for CurrentUser so a lookup by the User type returns the
 * instance's user field directly, while every other name and type lookup goes to the accessor made
 * by Accessors.forClass. init must run before any lookup, because each other method uses the
 * delegate it creates.
 */
package com.valtalix.android.kinder.account;

import com.smile.inject.field.accessor.Accessor;
import com.smile.inject.field.accessor.Accessors;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Set;

public final class CurrentUserResolver implements Accessor<CurrentUser> {
  private Accessor delegate;

  private final Set<String> extraNames = new HashSet<>();

  private final Set<Class> extraTypes = new HashSet<>();

  public CurrentUserResolver() {
    extraTypes.add(User.class);
  }

  @Override
   public final Accessor<CurrentUser> init() {
    if(delegate == null) delegate = Accessors.forClass(CurrentUser.class);
    return (Accessor<CurrentUser>)this;
  }

  @Override
   public final <T> T getByName(CurrentUser mirror, String name) {
    return (T) delegate.getByName(mirror, name);
  }

  @Override
   public final <T> T getByType(CurrentUser mirror, Class type) {
    // Answering User.class here is why the constructor adds it to extraTypes, so allTypes lists it
    // next to the delegate's types.
    if(type == User.class) return (T)mirror.user;
    else return (T) delegate.getByType(mirror, type);
  }

  @Override
   public final Set<String> allNames(CurrentUser mirror) {
    Set<String> names = new HashSet<>(extraNames);
    names.addAll(delegate.allNames(mirror));
    return names;
  }

  @Override
   public final Set<Class> allTypes(CurrentUser mirror) {
    Set<Class> types = new HashSet<>(extraTypes);
    types.addAll(delegate.allTypes(mirror));
    return types;
  }

}
