/*
 * Connects PhoneOneKeyBindFragment's six view fields and three click handlers to a source view,
 * and undoes both in unbind. Clicks on back, next and change-phone pass through
 * DebouncingOnClickListener before calling back, next or changePhone on the target. The three
 * clickable views are kept in fields so that unbind can remove their listeners. unbind works once,
 * and a second call throws.
 */
package com.valtalix.android.kinder.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class PhoneOneKeyBindFragment_ViewBinding implements Unbinder {
    private PhoneOneKeyBindFragment target;

    /**
     * These are kept only so unbind can detach the listeners.
     */
    private View backView;
    private View nextView;
    private View changePhoneView;

    @UiThread
    public PhoneOneKeyBindFragment_ViewBinding(final PhoneOneKeyBindFragment target, View source) {
        this.target = target;

        View view;
        target.mUserProlicyTv = Utils.findRequiredViewAsType(source, R.id.user_prolicy_tv, "field 'mUserProlicyTv'", TextView.class);
        // back_iv is both a field and a click target, so it is found once with findRequiredView,
        // then cast for the field and given the listener.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'back'");
        target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
        backView = view;
        // Butter Knife's debouncing listener ignores clicks that arrive in quick succession, so a
        // double tap does not trigger a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mOperateTv = Utils.findRequiredViewAsType(source, R.id.phone_operator_tv, "field 'mOperateTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next_tv, "field 'mNextTv' and method 'next'");
        target.mNextTv = Utils.castView(view, R.id.next_tv, "field 'mNextTv'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        // The loading view is bound as a plain View, so no cast is needed.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        // change_phone_tv has a handler but no field, so only the listener is attached.
        view = Utils.findRequiredView(source, R.id.change_phone_tv, "method 'changePhone'");
        changePhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePhone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneOneKeyBindFragment target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserProlicyTv = null;
        target.mBackIv = null;
        target.mOperateTv = null;
        target.mPhoneTv = null;
        target.mNextTv = null;
        target.mLoadingView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment after unbind.
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        changePhoneView.setOnClickListener(null);
        changePhoneView = null;
    }
}
