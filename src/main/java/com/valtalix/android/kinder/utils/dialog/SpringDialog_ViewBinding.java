/*
 * Binds the event dialog's views into its fields and routes clicks on the close button and the two
 * action texts to close, clickMyself and clickFriend. The clicked views are kept here so that
 * unbind can detach their listeners and release them. unbind nulls the fields and may run only
 * once.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class SpringDialog_ViewBinding implements Unbinder {
  private SpringDialog target;

  private View closeView;

  private View myselfView;

  private View friendView;

  @UiThread
  public SpringDialog_ViewBinding(SpringDialog target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    View view;
    // A single lookup of close_iv both fills ivClose and receives the click listener.
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'ivClose' and method 'close'");
    target.ivClose = Utils.castView(view, R.id.close_iv, "field 'ivClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first is processed,
    // so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.viewSplit = Utils.findRequiredView(source, R.id.view_split, "field 'viewSplit'");
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvRedCount = Utils.findRequiredViewAsType(source, R.id.tv_red_count, "field 'tvRedCount'", TextView.class);
    target.tvCityTitle = Utils.findRequiredViewAsType(source, R.id.tv_city_title, "field 'tvCityTitle'", TextView.class);
    // tv_myself and tv_friend have no fields; only their listeners are bound, and the views are
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_myself, "method 'clickMyself'");
    myselfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyself();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend, "method 'clickFriend'");
    friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpringDialog target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivClose = null;
    target.viewSplit = null;
    target.llContent = null;
    target.tvRedCount = null;
    target.tvCityTitle = null;

    // Listeners are removed, so the views no longer reach back to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    myselfView.setOnClickListener(null);
    myselfView = null;
    friendView.setOnClickListener(null);
    friendView = null;
  }
}
