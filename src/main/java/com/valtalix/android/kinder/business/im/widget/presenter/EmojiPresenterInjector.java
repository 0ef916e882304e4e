/*
 * Copies "emoji_data" and "item_click_listener" from a container, via BinderDelegate, into
 * EmojiPresenter's item and listener. These are the names EmojiAdapterInjector serves for
 * ItemArgs. A null value leaves the field as it was.
 */
package com.valtalix.android.kinder.business.im.widget.presenter;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiAdapter;
import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;

import java.util.HashSet;
import java.util.Set;

public final class EmojiPresenterInjector implements BindHandler<EmojiPresenter> {

  private final Set<String> keys = new HashSet<>();
  /**
   * Empty, since binding here is by name only.
   */
  private final Set<Class> types = new HashSet<>();

  public EmojiPresenterInjector() {
    keys.add("emoji_data");
    keys.add("item_click_listener");
  }

  @Override
  public final Set<String> getFieldNames() {
    // The live set is returned, not a copy.
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes() {
    return types;
  }

  @Override
  public final void bind(EmojiPresenter substance, Object container) {
    {
      Object value = BinderDelegate.getByName(container, "emoji_data");
      if (value != null) {
        // Fails with ClassCastException if the "emoji_data" value is not an EmojiItem.
        substance.item = (EmojiItem) value;
      }
    }

    {
      Object value = BinderDelegate.getByName(container, "item_click_listener");
      if (value != null) {
        substance.listener = (EmojiAdapter.OnEmojiClickListener) value;
      }
    }
  }
}
