/*
 * Connects BottomPresenter to its layout. The constructor finds five views by id in the source
 * view: the send field, the bottom container, the gift button, the outside gift image and the
 * outside gift layout. It stores each in its field, and binding fails on a missing view or, for
 * the typed lookups, a view of the wrong type. unbind nulls all five fields and the target, so a
 * second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class BottomPresenter_ViewBinding implements Unbinder {
  private BottomPresenter target;

  @UiThread
  public BottomPresenter_ViewBinding(BottomPresenter target, View source) {
    this.target = target;

    target.mSendEt = Utils.findRequiredViewAsType(source, R.id.send_msg_et, "field 'mSendEt'", EditText.class);
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
    target.mGiftIv = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mGiftIv'", ImageView.class);
    target.mGiftOutsideIv = Utils.findRequiredViewAsType(source, R.id.iv_gift_outside, "field 'mGiftOutsideIv'", KwaiImageView.class);
    target.mGiftOutsideLayout = Utils.findRequiredView(source, R.id.fl_gift_outside, "field 'mGiftOutsideLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendEt = null;
    target.mBottomContainer = null;
    target.mGiftIv = null;
    target.mGiftOutsideIv = null;
    target.mGiftOutsideLayout = null;
  }
}
