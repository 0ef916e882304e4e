/*
 * Looks up the five bound views of PrivacySetActivity by id, casts each one and stores it into the
 * matching field. unbind later clears those fields.
 */
package com.valtalix.android.kinder.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingMessageItemView;

public class PrivacySetActivity_ViewBinding implements Unbinder {
    private PrivacySetActivity target;

    @UiThread
    public PrivacySetActivity_ViewBinding(PrivacySetActivity target, View source) {
        this.target = target;

        // Every lookup is required, so a missing id or a view of the wrong type fails here with an
        // exception that names the field.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mShareItemView = Utils.findRequiredViewAsType(source, R.id.siv_set_share, "field 'mShareItemView'", SettingMessageItemView.class);
        target.mAgeItemView = Utils.findRequiredViewAsType(source, R.id.siv_set_age, "field 'mAgeItemView'", SettingMessageItemView.class);
        target.mLocationItemView = Utils.findRequiredViewAsType(source, R.id.siv_set_location, "field 'mLocationItemView'", SettingMessageItemView.class);
        target.mLikeItemView = Utils.findRequiredViewAsType(source, R.id.siv_set_like, "field 'mLikeItemView'", SettingMessageItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind call throws instead of passing silently.
        PrivacySetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mShareItemView = null;
        target.mAgeItemView = null;
        target.mLocationItemView = null;
        target.mLikeItemView = null;
    }
}
