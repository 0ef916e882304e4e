/*
 * Attaches the row's icon and name views to the holder's fields and detaches them on unbind. Each
 * lookup throws if its id is missing from the row layout or the view has the wrong type.
 */
package com.valtalix.android.kinder.camera.video.params;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class ImportParamsViewHolder_ViewBinding implements Unbinder {
    private ImportParamsViewHolder target;

    @UiThread
    public ImportParamsViewHolder_ViewBinding(ImportParamsViewHolder target, View source) {
        this.target = target;

        target.vIcon = Utils.findRequiredViewAsType(source, R.id.iv_adjust_params_icon, "field 'vIcon'", ImageView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.tv_adjust_params_name, "field 'vName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportParamsViewHolder target = this.target;
        // Unbinding twice throws, since the first call clears the holder reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vIcon = null;
        target.vName = null;
    }
}
