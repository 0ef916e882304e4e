/*
 * Fills a LikeUserPresenter's position and user fields from a bind source. The constructor records
 * the one name key and one type key it reads, and the two getters expose those sets. inject looks
 * each one up and writes a field only when the lookup returns non-null, so a missing value leaves
 * the field as it was.
 */
package com.valtalix.android.kinder.message;

import com.smile.annotation.processor.inject.Fetchers;
import com.smile.annotation.processor.inject.Injector;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Set;

public final class LikeUserPresenterInjector implements Injector<RecentUserAdapter.LikeUserPresenter> {
  private final Set<String> names = new HashSet<>();
  
  private final Set<Class> types = new HashSet<>();
  
  public LikeUserPresenterInjector() {
    names.add("ADAPTER_POSITION");
    
    types.add(User.class);
  }
  
  @Override
  public final Set<String> allNames() {
    return names;
  }
  
  @Override
  public final Set<Class> allTypes() {
    return types;
  }
  
  @Override
  public final void inject(RecentUserAdapter.LikeUserPresenter target, Object 
      source) {
    Object temp = Fetchers.fetchByName(source,  "ADAPTER_POSITION");
    if (temp != null) {
      // The named value is cast to int, so it must be a boxed Integer or this cast throws.
      target.position = (int) temp;
    }
    temp = Fetchers.fetchByType(source,  User.class);
    if (temp != null) {
      target.user = (User) temp;
    }
  }
}
