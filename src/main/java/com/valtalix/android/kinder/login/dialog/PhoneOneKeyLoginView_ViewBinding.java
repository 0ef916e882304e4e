/*
 * Fills PhoneOneKeyLoginView's four text-view fields from a source view by id and clears them
 * again on unbind. Butter Knife's findRequiredViewAsType throws when an id is missing or the view
 * is not a TextView, so the layout must contain all four. A second unbind call throws.
 */
package com.valtalix.android.kinder.login.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class PhoneOneKeyLoginView_ViewBinding implements Unbinder {
    private PhoneOneKeyLoginView target;

    @UiThread
    public PhoneOneKeyLoginView_ViewBinding(PhoneOneKeyLoginView target, View source) {
        this.target = target;

        target.mLoginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'mLoginTv'", TextView.class);
        target.mChangePhoneTv = Utils.findRequiredViewAsType(source, R.id.change_phone_tv, "field 'mChangePhoneTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
        target.mPhoneOperatorTv = Utils.findRequiredViewAsType(source, R.id.phone_operator_tv, "field 'mPhoneOperatorTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneOneKeyLoginView target = this.target;
        // The target is nulled before its fields are cleared, so a repeated unbind reaches this
        // exception instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginTv = null;
        target.mChangePhoneTv = null;
        target.mPhoneTv = null;
        target.mPhoneOperatorTv = null;
    }
}
