/*
 * Supplies the fields of LiveTopUserListItemPresenter from a bind object. The click subject is
 * looked up by the name "item_click_event" and the LiveTopUser by its class, through
 * BinderDelegate. getFieldNames and getFieldTypes report these as the single key and single type
 * this handler can fill.
 */
package com.valtalix.android.kinder.liveroom.topuser;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUser;

import java.util.HashSet;
import java.util.Set;

public final class LiveTopUserPresenterInjector implements BindHandler<LiveTopUserListItemPresenter> {
  /**
   * Holds exactly one name, added in the constructor, and the same instance is returned on each
   * call.
   */
  private final Set<String> keys = new HashSet<>();

  private final Set<Class> types = new HashSet<>();

  public LiveTopUserPresenterInjector() {
    keys.add("item_click_event");
    types.add(LiveTopUser.class);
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
  public final void bind(LiveTopUserListItemPresenter presenter, Object arg1) {
    {
      // For rows from LiveTopUsersAdapter, this name is resolved by LiveTopUsersAdapterInjector
      // against the adapter's ClickHolder.
      Object object = BinderDelegate.getByName(arg1, "item_click_event");
      // A null lookup leaves the field untouched rather than clearing it.
      if (object != null) {
        presenter.clickSubject = (io.reactivex.subjects.PublishSubject<com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUser>)object;
      }
    }
    {
      // Looked up by type, so the first LiveTopUser the resolver finds becomes the row's user.
      Object object = BinderDelegate.getByType(arg1, com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUser.class);
      if (object != null) {
        presenter.topUser = (com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUser)object;
      }
    }
  }
}
