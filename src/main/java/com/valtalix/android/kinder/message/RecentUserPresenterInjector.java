/*
 * Fills a RecentUserPresenter's listener and user fields from a bind source. The constructor
 * records the one name and one type it reads, and allNames and allTypes expose them. inject
 * assigns each field only when its lookup returns non-null, so a missing value leaves the field as
 * it was.
 */
package com.valtalix.android.kinder.message;

import com.smile.annotation.processor.inject.Fetchers;
import com.smile.annotation.processor.inject.Injector;
import com.valtalix.android.kinder.message.ui.ProfileListener;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Set;

public final class RecentUserPresenterInjector implements Injector<RecentUserAdapter.RecentUserPresenter> {
  private final Set<String> names = new HashSet<>();
  
  private final Set<Class> types = new HashSet<>();
  
  public RecentUserPresenterInjector() {
    names.add("SESSION_OPERATION_LISTENER");
    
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
  public final void inject(RecentUserAdapter.RecentUserPresenter target, Object 
      source) {
    Object temp = Fetchers.fetchByName(source,  "SESSION_OPERATION_LISTENER");
    if (temp != null) {
      // The named value must be a ProfileListener, or this cast throws.
      target.listener = (ProfileListener) temp;
    }
    temp = Fetchers.fetchByType(source,  User.class);
    if (temp != null) {
      target.user = (User) temp;
    }
  }
}
