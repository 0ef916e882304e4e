/*
 * Binds a TextFragment's view fields and its mask click to views in an inflated layout. The
 * constructor looks up each required view, stores it on the fragment and routes clicks on the mask
 * view to changeMode. Unbind nulls those fields and detaches the click listener, and it may run
 * only once.
 */
package com.valtalix.android.kinder.publish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class TextFragment_ViewBinding implements Unbinder {
  private TextFragment target;

  /**
   * Held by the binding, not the fragment, so unbind can remove the click listener it set.
   */
  private View viewMask;

  @UiThread
  public TextFragment_ViewBinding(final TextFragment target, View source) {
    this.target = target;

    target.titleContainer = Utils.findRequiredView(source, R.id.fl_title_container, "field 'titleContainer'");
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'viewBg'", KwaiImageView.class);
    target.tvNoFocus = Utils.findRequiredViewAsType(source, R.id.tv_no_focus, "field 'tvNoFocus'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewMask = Utils.findRequiredView(source, R.id.view_mask, "method 'changeMode'");
    // The debouncing listener lets through only the first click of a rapid burst, so a double tap
    // does not toggle expanded twice.
    viewMask.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContainer = null;
    target.viewBg = null;
    target.tvNoFocus = null;
    target.etInput = null;
    target.tvNext = null;
    target.ivClose = null;

    // The listener holds a reference to the fragment through target, so it is detached before the
    // view reference is dropped.
    viewMask.setOnClickListener(null);
    viewMask = null;
  }
}
