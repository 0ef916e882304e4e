/*
 * ButterKnife binding for DetailTextView. It assigns the background image view and the content
 * text view from the source view by id, and fails if a view is absent or has another type. unbind
 * clears both fields.
 */
package com.valtalix.android.kinder.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class DetailTextView_ViewBinding implements Unbinder {
  private DetailTextView target;

  @UiThread
  public DetailTextView_ViewBinding(DetailTextView target, View source) {
    this.target = target;

    target.textBgView = Utils.findRequiredViewAsType(source, R.id.iv_text_bg, "field 'textBgView'", KwaiImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_text_content, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTextView target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBgView = null;
    target.textView = null;
  }
}
