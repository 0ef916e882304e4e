/*
 * Binds ProfileInputPage's seven view fields from an inflated view by resource ID, and clears them
 * again in unbind. Each lookup is required, so a layout that lacks one of these IDs fails while
 * binding rather than leaving a field null.
 */
package com.valtalix.android.kinder.login.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.login.widget.BtnLoadingView;

public class ProfileInputPage_ViewBinding implements Unbinder {
  private ProfileInputPage target;

  @UiThread
  public ProfileInputPage_ViewBinding(ProfileInputPage target, View source) {
    this.target = target;

    // The description string names the field in the failure message raised when the ID is missing
    // or the view has the wrong type.
    target.maleLayout = Utils.findRequiredViewAsType(source, R.id.male_layout, "field 'maleLayout'", TextView.class);
    target.feMaleLayout = Utils.findRequiredViewAsType(source, R.id.female_layout, "field 'feMaleLayout'", TextView.class);
    target.ageInput = Utils.findRequiredViewAsType(source, R.id.input_age, "field 'ageInput'", TextView.class);
    target.ageView = Utils.findRequiredView(source, R.id.age_click, "field 'ageView'");
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.input_nick, "field 'nameInput'", EditText.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'finishBtn'", BtnLoadingView.class);
    target.finishLayout = Utils.findRequiredView(source, R.id.fl_finish, "field 'finishLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileInputPage target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleLayout = null;
    target.feMaleLayout = null;
    target.ageInput = null;
    target.ageView = null;
    target.nameInput = null;
    target.finishBtn = null;
    target.finishLayout = null;
  }
}
