/*
 * Looks up one theme list item's cover image, selection border and name label by id and stores
 * them in the holder's fields. The lookup fails at bind time if a view is missing or of the wrong
 * type. unbind nulls the same three fields and may be called only once per binding.
 */
package com.valtalix.android.kinder.camera.theme;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public final class ThemeItemHolder_ViewBinding implements Unbinder {
  private ThemeItemHolder target;

  @UiThread
  public ThemeItemHolder_ViewBinding(ThemeItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class; the
    // quoted text names the field in that error.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.theme_cover, "field 'mCover'", SimpleDraweeView.class);
    target.mSelectedBorder = Utils.findRequiredViewAsType(source, R.id.selected_border, "field 'mSelectedBorder'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    ThemeItemHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mSelectedBorder = null;
    target.mNameView = null;
  }
}
