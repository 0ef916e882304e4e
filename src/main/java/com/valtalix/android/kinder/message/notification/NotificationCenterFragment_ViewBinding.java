/*
 * Binds the fragment's empty view on top of the fields set by the base refresh fragment binding,
 * and clears it on unbind.
 */
package com.valtalix.android.kinder.message.notification;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseRefreshFragment_ViewBinding;
import com.valtalix.android.kinder.widget.KinderEmptyView;

public class NotificationCenterFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private NotificationCenterFragment target;

  @UiThread
  public NotificationCenterFragment_ViewBinding(NotificationCenterFragment target, View source) {
    // The base binding runs first, so its fields are set before emptyView.
    super(target, source);

    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'emptyView'", KinderEmptyView.class);
  }

  @Override
  public void unbind() {
    NotificationCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears this class's field before the base ones, the reverse of the binding order.
    target.emptyView = null;

    super.unbind();
  }
}
