/*
 * Connects AccountBindActivity's annotated fields and its onViewClick handler to the inflated
 * views. ButterKnife.bind in the activity creates this object, and unbind, called from onDestroy,
 * reverses it. The constructor looks up each required view, casts the three rows to
 * SettingItemView and gives each a debouncing listener that forwards to onViewClick. The row views
 * are also kept here so unbind can detach their listeners after the activity's fields are nulled.
 */
package com.valtalix.android.kinder.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingItemView;

public class AccountBindActivity_ViewBinding implements Unbinder {
    private AccountBindActivity bindActivity;
    private View phoneView;
    private View wxView;
    private View kwaiView;

    @UiThread
    public AccountBindActivity_ViewBinding(AccountBindActivity bindActivity, View view) {
        this.bindActivity = bindActivity;
        // The findRequiredView helpers throw when the id is absent from the layout, and the quoted
        // text names the field in that error.
        bindActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.common_title_bar, "field 'mTitleBar'",
                CommonTitleBar.class);
        View phoneBtn = Utils.findRequiredView(view, R.id.siv_bind_phone, "field 'mPhoneView' and method 'onViewClick'");
        bindActivity.mPhoneView = Utils.castView(phoneBtn, R.id.siv_bind_phone, "field 'mPhoneView'", SettingItemView.class);
        phoneView = phoneBtn;
        // ButterKnife's debouncing listener drops repeated clicks that arrive together, on top of
        // the activity's own ClickThrottle.
        phoneBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                bindActivity.onViewClick(view);
            }
        });
        View wxBtn = Utils.findRequiredView(view, R.id.siv_bind_wx, "field 'mWXView' and method 'onViewClick'");
        bindActivity.mWXView = Utils.castView(wxBtn, R.id.siv_bind_wx, "field 'mWXView'", SettingItemView.class);
        wxView = wxBtn;
        wxBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                bindActivity.onViewClick(view);
            }
        });
        View kwaiBtn = Utils.findRequiredView(view, R.id.siv_bind_kwai, "field 'mKwaiView' and method 'onViewClick'");
        bindActivity.mKwaiView = Utils.castView(kwaiBtn, R.id.siv_bind_kwai, "field 'mKwaiView'", SettingItemView.class);
        kwaiView = kwaiBtn;
        kwaiBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                bindActivity.onViewClick(view);
            }
        });
        bindActivity.mLoadingView = Utils.findRequiredView(view, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountBindActivity target = this.bindActivity;
        // A second unbind throws rather than passing silently, because bindActivity is nulled on
        // the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.bindActivity = null;
            target.mTitleBar = null;
            target.mPhoneView = null;
            target.mWXView = null;
            target.mKwaiView = null;
            target.mLoadingView = null;
            // The listeners are removed so the views stop holding callbacks that capture the
            // activity.
            phoneView.setOnClickListener(null);
            phoneView = null;
            wxView.setOnClickListener(null);
            wxView = null;
            kwaiView.setOnClickListener(null);
            kwaiView = null;
        }
    }
}
