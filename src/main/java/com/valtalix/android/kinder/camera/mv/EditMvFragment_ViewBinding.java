/*
 * Attaches EditMvFragment's background and content container from the inflated view after the base
 * bindings, and clears them on unbind before the base clears its own fields.
 */
package com.valtalix.android.kinder.camera.mv;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class EditMvFragment_ViewBinding extends BaseMvFragment_ViewBinding {

    private EditMvFragment target;

    @UiThread
    public EditMvFragment_ViewBinding(EditMvFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a ViewGroup, so
        // the layout must contain both views.
        target.mBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'mBg'", ViewGroup.class);
        target.mMvContentRelative = Utils.findRequiredViewAsType(source, R.id.relative_mv_content_container, "field 'mMvContentRelative'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        EditMvFragment target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBg = null;
        target.mMvContentRelative = null;

        super.unbind();
    }

}
