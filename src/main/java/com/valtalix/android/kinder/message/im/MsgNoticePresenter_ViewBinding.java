/*
 * Looks up the notice TextView in the source view and assigns it to the MsgNoticePresenter's
 * tvNotice. unbind clears that field and the target once, and a second call throws
 * IllegalStateException.
 */
package com.valtalix.android.kinder.message.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MsgNoticePresenter_ViewBinding implements Unbinder {
  private MsgNoticePresenter target;

  @UiThread
  public MsgNoticePresenter_ViewBinding(MsgNoticePresenter target, View source) {
    this.target = target;

    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'tvNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgNoticePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNotice = null;
  }
}
