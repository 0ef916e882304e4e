/*
 * Binds and clears the four views EmptyPresenter uses. The constructor looks each one up by id in
 * the source view and assigns it to a field of the target, and unbind nulls those fields again.
 */
package com.valtalix.android.kinder.message.recentlike.presenterV2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class EmptyPresenter_ViewBinding implements Unbinder {
    private EmptyPresenter target;

    @UiThread
    public EmptyPresenter_ViewBinding(EmptyPresenter target, View source) {
        this.target = target;

        // Required lookups throw when the id is absent. The typed lookups also throw when the view
        // has another class, so a layout that does not match fails at binding time.
        target.view = Utils.findRequiredView(source, R.id.item_root, "field 'view'");
        target.iconView = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'iconView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'textView'", TextView.class);
        target.actionView = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'actionView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyPresenter target = this.target;
        // Target is nulled before the fields are cleared, so a second unbind reaches this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.iconView = null;
        target.textView = null;
        target.actionView = null;
    }
}
