/*
 * Copies the theme list RecyclerView from the fragment's root view into ThemeFragment, failing if
 * the id is missing or has the wrong type; unbind nulls that field and may run only once.
 */
package com.valtalix.android.kinder.camera.theme;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public final class ThemeFragment_ViewBinding implements Unbinder {
  private ThemeFragment target;

  @UiThread
  public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
    this.target = target;

    target.mThemeListView = Utils.findRequiredViewAsType(source, R.id.theme_list, "field 'mThemeListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ThemeFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThemeListView = null;
  }
}
