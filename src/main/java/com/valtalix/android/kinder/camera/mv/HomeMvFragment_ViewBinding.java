/*
 * Attaches HomeMvFragment's content container from the inflated view after the base bindings, and
 * nulls it on unbind before the base clears its own fields.
 */
package com.valtalix.android.kinder.camera.mv;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class HomeMvFragment_ViewBinding extends BaseMvFragment_ViewBinding {

    private HomeMvFragment target;

    @UiThread
    public HomeMvFragment_ViewBinding(HomeMvFragment target, View source) {
        super(target, source);

        this.target = target;
        // Throws if the layout has no ViewGroup with this id.
        target.mMvContentRelative = Utils.findRequiredViewAsType(source, R.id.relative_mv_content_container, "field 'mMvContentRelative'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        HomeMvFragment target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMvContentRelative = null;

        super.unbind();
    }

}
