/*
 * Connects LiveEnterActivity's title bar field to the view_common_title view inside the source
 * view, and clears that field on unbind.
 */
package com.valtalix.android.kinder.home.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class LiveEnterActivity_ViewBinding implements Unbinder {
    private LiveEnterActivity target;

    @UiThread
    public LiveEnterActivity_ViewBinding(LiveEnterActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a CommonTitleBar, so a
        // layout change fails at bind time.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.view_common_title, "field 'mTitleBar'", CommonTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveEnterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind hit the IllegalStateException
        // above.
        this.target = null;

        target.mTitleBar = null;
    }
}
