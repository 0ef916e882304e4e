/*
 * Resolves values from LiveTopUsersAdapter.ClickHolder for the binder. The name "item_click_event"
 * maps straight to the holder's clickSubject, and every other name and every type lookup falls
 * through to the resolver registered for ClickHolder. unwrap fills that delegate, so it has to run
 * before any lookup other than "item_click_event".
 */
package com.valtalix.android.kinder.liveroom.topuser;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class LiveTopUsersAdapterInjector implements Resolver<LiveTopUsersAdapter.ClickHolder> {
  private final Set<String> keys = new HashSet<>();

  /**
   * Stays empty, so getFieldTypes returns only what the delegate reports.
   */
  private final Set<Class> classes = new HashSet<>();

  /**
   * Lazily fetched from ResolverRegistry on the first unwrap and then reused.
   */
  private Resolver delegate;

  public LiveTopUsersAdapterInjector() {
    keys.add("item_click_event");
  }

  @Override
  public final Resolver<LiveTopUsersAdapter.ClickHolder> unwrap() {
    // Fetched only once; later unwrap calls return this without a lookup.
    if (delegate == null) {
      delegate = ResolverRegistry.getResolverOrDefault(LiveTopUsersAdapter.ClickHolder.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(LiveTopUsersAdapter.ClickHolder arg0, String arg1) {
    // Returns the holder's subject for the one known name, which LiveTopUserPresenterInjector
    // reads as the row's clickSubject.
    return "item_click_event".equals(arg1) ? (T) arg0.clickSubject : (T) delegate.getByName(arg0, arg1);
  }

  @Override
  public final <T> T getByType(LiveTopUsersAdapter.ClickHolder arg0, Class arg1) {
    return (T) delegate.getByType(arg0, arg1);
  }

  @Override
  public final Set<String> getFieldNames(LiveTopUsersAdapter.ClickHolder arg0) {
    // Builds a fresh set each call, so adding the delegate's names never changes keys.
    Set<String> set = new HashSet<>(keys);
    set.addAll(delegate.getFieldNames(arg0));
    return set;
  }

  @Override
  public final Set<Class> getFieldTypes(LiveTopUsersAdapter.ClickHolder arg0) {
    Set<Class> set = new HashSet<>(classes);
    set.addAll(delegate.getFieldTypes(arg0));
    return set;
  }
}
