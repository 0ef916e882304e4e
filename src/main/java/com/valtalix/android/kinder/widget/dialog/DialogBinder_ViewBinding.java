/*
 * Looks up each view that a DialogBinder field names inside a source view, stores it in the
 * target, and clears those fields on unbind. ButterKnife.bind finds this class for a DialogBinder
 * and calls the constructor with the dialog's view. Fields typed as TextView, ImageView, ListView
 * or ViewGroup go through findOptionalViewAsType, which leaves null for an absent id and fails on
 * a view of the wrong type. The three plain View fields use findViewById directly.
 */
package com.valtalix.android.kinder.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class DialogBinder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark that the bindings are gone.
     */
    private DialogBinder target;

    @UiThread
    public DialogBinder_ViewBinding(DialogBinder target, View source) {
        this.target = target;

        // The string names the field in the error raised when the view found has the wrong type.
        target.title = Utils.findOptionalViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
        target.message = Utils.findOptionalViewAsType(source, R.id.dialog_message, "field 'message'", TextView.class);
        target.messageLayout = source.findViewById(R.id.dialog_message_layout);
        target.extra = Utils.findOptionalViewAsType(source, R.id.dialog_extra, "field 'extra'", TextView.class);
        target.icon = Utils.findOptionalViewAsType(source, R.id.dialog_icon, "field 'icon'", ImageView.class);
        target.close = source.findViewById(R.id.dialog_close);
        target.listView = Utils.findOptionalViewAsType(source, R.id.dialog_list, "field 'listView'", ListView.class);
        target.positiveButton = Utils.findOptionalViewAsType(source, R.id.dialog_positive_button, "field 'positiveButton'", TextView.class);
        target.negativeButton = Utils.findOptionalViewAsType(source, R.id.dialog_negative_button, "field 'negativeButton'", TextView.class);
        target.btnDivider = source.findViewById(R.id.dialog_btn_divider);
        target.neutralButton = Utils.findOptionalViewAsType(source, R.id.dialog_neutral_button, "field 'neutralButton'", TextView.class);
        target.content = Utils.findOptionalViewAsType(source, R.id.dialog_content, "field 'content'", ViewGroup.class);
        target.root = Utils.findOptionalViewAsType(source, R.id.dialog_root, "field 'root'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogBinder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind sees null and throws.
        this.target = null;

        // Every field set in the constructor is reset here, so a field added to one list needs
        // adding to the other.
        target.title = null;
        target.message = null;
        target.messageLayout = null;
        target.extra = null;
        target.icon = null;
        target.close = null;
        target.listView = null;
        target.positiveButton = null;
        target.negativeButton = null;
        target.btnDivider = null;
        target.neutralButton = null;
        target.content = null;
        target.root = null;
    }
}
