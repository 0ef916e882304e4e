/*
 * Fills EmojiPagePresenter's container, items and listener from any container object. It asks
 * BinderDelegate for "container_view", "my_emoji_data" and "item_click", the same names
 * EmojiPageInjector serves for PageArgs. A null lookup leaves that field's current value in place
 * instead of clearing it.
 */
package com.valtalix.android.kinder.business.im.widget.presenter;

import android.view.ViewGroup;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiPagerAdapter;
import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class EmojiPagePresenterInjector implements BindHandler<EmojiPagePresenter> {

  private final Set<String> keys = new HashSet<>();
  /**
   * Empty: this presenter is bound only by name.
   */
  private final Set<Class> types = new HashSet<>();

  public EmojiPagePresenterInjector() {
    keys.add("container_view");
    keys.add("my_emoji_data");
    keys.add("item_click");
  }

  @Override
  public final Set<String> getFieldNames() {
    // Returns the live set rather than a copy, so a caller that changes it changes this injector.
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes() {
    return types;
  }

  @Override
  public final void bind(EmojiPagePresenter substance, Object container) {
    {
      Object value = BinderDelegate.getByName(container, "container_view");
      if (value != null) {
        substance.container = (ViewGroup) value;
      }
    }

    {
      Object value = BinderDelegate.getByName(container, "my_emoji_data");
      if (value != null) {
        // The cast checks only that the value is a List. An element of another type surfaces
        // later, when the adapter hands it out as an EmojiItem.
        substance.items = (List<EmojiItem>) value;
      }
    }

    {
      Object value = BinderDelegate.getByName(container, "item_click");
      if (value != null) {
        substance.listener = (EmojiPagerAdapter.OnEmojiPageClickListener) value;
      }
    }
  }
}
