/*
 * Butter Knife view binding for PhoneCaptchaPage: the constructor looks up each annotated view id
 * in the inflated layout and writes it into the page's package-visible fields, and unbind clears
 * them again.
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

/**
 * Holds the page only between binding and unbind; a null target marks the bindings as cleared.
 */
public class PhoneCaptchaPage_ViewBinding implements Unbinder {
    private PhoneCaptchaPage target;

    @UiThread
    public PhoneCaptchaPage_ViewBinding(PhoneCaptchaPage target, View source) {
        this.target = target;

        // findRequiredView throws, naming the field, if an id is absent from the layout, and the
        // typed variant also checks the view's class, so a layout lacking any of these views
        // cannot be bound.
        target.captchaInput = Utils.findRequiredViewAsType(source, R.id.view_text, "field 'captchaInput'", EditText.class);
        target.inputLayout = Utils.findRequiredView(source, R.id.fl_input_bg, "field 'inputLayout'");
        target.captchaDesc = Utils.findRequiredViewAsType(source, R.id.tv_captcha_desc, "field 'captchaDesc'", TextView.class);
        target.line1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.view_line_3, "field 'line3'");
        target.line4 = Utils.findRequiredView(source, R.id.view_line_4, "field 'line4'");
        target.retryBtn = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'retryBtn'", TextView.class);
        target.goNext = Utils.findRequiredViewAsType(source, R.id.tv_go_next, "field 'goNext'", BtnLoadingView.class);
        target.phoneInvalid = Utils.findRequiredView(source, R.id.tv_phone_invalid, "field 'phoneInvalid'");
        target.spaceView = Utils.findRequiredView(source, R.id.space_view_2, "field 'spaceView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneCaptchaPage target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, page code that touches views after unbind meets null references.
        target.captchaInput = null;
        target.inputLayout = null;
        target.captchaDesc = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.line4 = null;
        target.retryBtn = null;
        target.goNext = null;
        target.phoneInvalid = null;
        target.spaceView = null;
    }
}
