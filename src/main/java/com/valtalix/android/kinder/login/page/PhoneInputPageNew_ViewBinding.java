/*
 * Butter Knife view binding for PhoneInputPageNew: the constructor finds each required view by id
 * and assigns it to the page's fields, and unbind sets those fields back to null.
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

public class PhoneInputPageNew_ViewBinding implements Unbinder {
    private PhoneInputPageNew target;

    @UiThread
    public PhoneInputPageNew_ViewBinding(PhoneInputPageNew target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout, and each typed lookup also
        // throws if the view has the wrong class.
        target.rectBg = Utils.findRequiredView(source, R.id.rl_rect, "field 'rectBg'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bind_title, "field 'tvTitle'", TextView.class);
        target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", EditText.class);
        target.goNext = Utils.findRequiredViewAsType(source, R.id.tv_phone_next, "field 'goNext'", BtnLoadingView.class);
        target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneInputPageNew target = this.target;
        // Calling unbind twice throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rectBg = null;
        target.tvTitle = null;
        target.phoneInput = null;
        target.goNext = null;
        target.spaceView = null;
    }
}
