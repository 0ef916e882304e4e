/*
 * Connects TextEditActivity's view fields and its mask click to the views in its layout, on top of
 * BaseEditActivity's bindings, and undoes both in unbind.
 */
package com.valtalix.android.kinder.publish;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class TextEditActivity_ViewBinding extends BaseEditActivity_ViewBinding {
  private TextEditActivity target;

  private View viewMask;

  @UiThread
  public TextEditActivity_ViewBinding(final TextEditActivity target, View source) {
    // Binds the base class's views first, before this class adds its own.
    super(target, source);

    this.target = target;

    target.flText = Utils.findRequiredView(source, R.id.fl_text, "field 'flText'");
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'viewBg'", KwaiImageView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.viewBgContainer = Utils.findRequiredView(source, R.id.background_container, "field 'viewBgContainer'");
    // The mask is kept only so unbind can remove its click listener; DebouncingOnClickListener
    // filters rapid repeat taps before changeMode runs.
    viewMask = Utils.findRequiredView(source, R.id.view_mask, "method 'changeMode'");
    viewMask.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeMode();
      }
    });
  }

  @Override
  public void unbind() {
    TextEditActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flText = null;
    target.viewBg = null;
    target.etInput = null;
    target.viewBgContainer = null;

    viewMask.setOnClickListener(null);
    viewMask = null;

    // The base bindings are cleared last, after this class's own fields and listener.
    super.unbind();
  }
}
