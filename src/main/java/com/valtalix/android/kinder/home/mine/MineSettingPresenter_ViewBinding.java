/*
 * Finds the required setting-row view by ID and stores it in mSetView. Binding fails if the layout
 * lacks that view or it is not a SettingItemView. unbind clears the field and throws if called a
 * second time.
 */
package com.valtalix.android.kinder.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.SettingItemView;

public class MineSettingPresenter_ViewBinding implements Unbinder {
    private MineSettingPresenter target;

    @UiThread
    public MineSettingPresenter_ViewBinding(MineSettingPresenter target, View source) {
        this.target = target;

        target.mSetView = Utils.findRequiredViewAsType(source, R.id.siv_setting_item, "field 'mSetView'", SettingItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineSettingPresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSetView = null;
    }
}
