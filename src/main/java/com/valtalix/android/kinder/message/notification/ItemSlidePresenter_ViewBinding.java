/*
 * Fills the view fields of an ItemSlidePresenter from a row's view and sets them back to null on
 * unbind.
 */
package com.valtalix.android.kinder.message.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.HorizontalSlideView;

public class ItemSlidePresenter_ViewBinding implements Unbinder {
  private ItemSlidePresenter target;

  @UiThread
  public ItemSlidePresenter_ViewBinding(ItemSlidePresenter target, View source) {
    this.target = target;

    // The slide view and delete button may be missing from the layout and then stay null. The two
    // shade views are required, and a missing one makes the lookup throw.
    target.mSlideView = Utils.findOptionalViewAsType(source, R.id.sliding_layout, "field 'mSlideView'", HorizontalSlideView.class);
    target.mDeleteView = source.findViewById(R.id.btn_delete);
    target.mItemShadeTop = Utils.findRequiredView(source, R.id.view_item_shade_up, "field 'mItemShadeTop'");
    target.mItemShadeBottom = Utils.findRequiredView(source, R.id.view_item_shade_bottom, "field 'mItemShadeBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSlidePresenter target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlideView = null;
    target.mDeleteView = null;
    target.mItemShadeTop = null;
    target.mItemShadeBottom = null;
  }
}
