/*
 * Looks up the expanded menu and content containers for MessageOptionsPresenter without requiring
 * them. A layout lacking either id binds it as null, and the presenter checks both before use.
 * unbind nulls the two fields and throws if it is called again.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MessageOptionsPresenter_ViewBinding implements Unbinder {
  private MessageOptionsPresenter target;

  @UiThread
  public MessageOptionsPresenter_ViewBinding(MessageOptionsPresenter target, View source) {
    this.target = target;

    target.expandedMenu = Utils.findOptionalViewAsType(source, R.id.expanded_menu, "field 'expandedMenu'", ViewGroup.class);
    target.content = Utils.findOptionalViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageOptionsPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandedMenu = null;
    target.content = null;
  }
}
