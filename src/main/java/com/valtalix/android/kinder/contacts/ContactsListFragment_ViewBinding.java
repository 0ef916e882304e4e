/*
 * Binds the fragment's emptyView on top of the base class bindings and clears it again on unbind.
 */
package com.valtalix.android.kinder.contacts;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseRefreshFragment_ViewBinding;
import com.valtalix.android.kinder.widget.KinderEmptyView;

public class ContactsListFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private ContactsListFragment target;

  @UiThread
  public ContactsListFragment_ViewBinding(ContactsListFragment target, View source) {
    super(target, source);
    this.target = target;

    // Throws if the layout has no R.id.view_empty of type KinderEmptyView.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'emptyView'", KinderEmptyView.class);
  }

  @Override
  public void unbind() {
    ContactsListFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;

    // Base bindings are released after this class's own.
    super.unbind();
  }
}
