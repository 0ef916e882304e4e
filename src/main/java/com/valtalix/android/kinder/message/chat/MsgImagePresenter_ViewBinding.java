/*
 * Assigns the presenter's image and progress views from an item's view and releases them again.
 * Both ids are required, so a layout lacking either makes the constructor throw. unbind may run
 * only once, because it drops the stored target before clearing the fields.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class MsgImagePresenter_ViewBinding implements Unbinder {
    private MsgImagePresenter target;

    @UiThread
    public MsgImagePresenter_ViewBinding(MsgImagePresenter target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", KwaiImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgImagePresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With the target already null, any repeated unbind fails at the check above.
        this.target = null;

        target.imageView = null;
        target.progressBar = null;
    }
}
