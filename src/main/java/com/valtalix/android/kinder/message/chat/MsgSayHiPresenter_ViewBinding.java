/*
 * Binds MsgSayHiPresenter's three views from a source view by id and clears them on unbind. The
 * constructor must run before the presenter's onBind uses these fields. unbind nulls them and
 * throws if called a second time, because target is cleared on the first call.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.R;

public class MsgSayHiPresenter_ViewBinding implements Unbinder {
  private MsgSayHiPresenter target;

  @UiThread
  public MsgSayHiPresenter_ViewBinding(MsgSayHiPresenter target, View source) {
    this.target = target;

    target.sayHiLayout = Utils.findRequiredView(source, R.id.fl_sayhi, "field 'sayHiLayout'");
    target.imageView = Utils.findRequiredView(source, R.id.iv_msg_an_sayhi, "field 'imageView'");
    // Only the Lottie view is fetched with a type check; the other two stay plain View references.
    target.sayHiView = Utils.findRequiredViewAsType(source, R.id.view_lottie_sayhi, "field 'sayHiView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSayHiPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sayHiLayout = null;
    target.imageView = null;
    target.sayHiView = null;
  }
}
