/*
 * Setters only fill the shared DialogParams and return this for chaining; nothing is built until
 * create. create asks the subclass's createDialog for the dialog and then applies the cancel,
 * outside-touch and dismiss settings to it. show builds and shows in one call and returns the
 * dialog, so the caller can dismiss it later. The resource-id and text forms of title, message and
 * buttons fill separate fields, and createDialog chooses between them.
 */
package com.valtalix.android.kinder.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Collects a dialog's title, message and buttons in DialogParams, then builds the dialog with
 * createDialog. A button's int flags give its text colour (0 keeps the default).
 */
public abstract class DialogFactory {
    protected final Context context;
    protected final DialogParams params = new DialogParams();
    /**
     * Passed to createDialog as is; it stays 0 unless a subclass assigns it.
     */
    protected int themeResId;
    /**
     * Kept outside params because create combines it with params.cancelable.
     */
    private boolean canceledOnTouchOutside = true;

    public DialogFactory(Context context) {
        this.context = context;
    }

    public abstract Dialog createDialog(Context context, int themeResId, DialogParams params);

    public DialogFactory setTitle(int resId) {
        params.titleRes = resId;
        return this;
    }

    public DialogFactory setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DialogFactory setMessage(int resId) {
        params.messageRes = resId;
        return this;
    }

    public DialogFactory setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    /**
     * The two-argument forms pass colour 0, which keeps the default colour.
     */
    public DialogFactory setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(resId, 0, listener);
    }

    public DialogFactory setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, 0, listener);
    }

    /**
     * Each form overwrites the button's colour and listener, so a later call for the same button
     * replaces them. The resource id and the text sit in separate fields, and each call sets only
     * one of them.
     */
    public DialogFactory setPositiveButton(int resId, int color, DialogInterface.OnClickListener listener) {
        params.positiveRes = resId;
        params.positiveColor = color;
        params.positiveListener = listener;
        return this;
    }

    public DialogFactory setPositiveButton(CharSequence text, int color, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveColor = color;
        params.positiveListener = listener;
        return this;
    }

    public DialogFactory setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(resId, 0, listener);
    }

    public DialogFactory setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, 0, listener);
    }

    public DialogFactory setNegativeButton(int resId, int color, DialogInterface.OnClickListener listener) {
        params.negativeRes = resId;
        params.negativeColor = color;
        params.negativeListener = listener;
        return this;
    }

    public DialogFactory setNegativeButton(CharSequence text, int color, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeColor = color;
        params.negativeListener = listener;
        return this;
    }

    /**
     * The neutral button takes text only, with no resource-id or colour form.
     */
    public DialogFactory setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.neutralText = text;
        params.neutralListener = listener;
        return this;
    }

    public DialogFactory setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public DialogFactory setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogFactory setOnCancelListener(DialogInterface.OnCancelListener listener) {
        params.cancelListener = listener;
        return this;
    }

    /**
     * Each call builds a new dialog from the same params, so one factory can produce several
     * dialogs.
     */
    public Dialog create() {
        Dialog dialog = createDialog(context, themeResId, params);
        // Applied after createDialog, so these values override whatever the subclass set.
        dialog.setCancelable(params.cancelable);
        // Outside touch cancels only when the dialog is also cancelable, because
        // Dialog.setCanceledOnTouchOutside(true) would make a non-cancelable dialog cancelable
        // again. Example: setCancelable(false) with the default true here passes false.
        dialog.setCanceledOnTouchOutside(params.cancelable && canceledOnTouchOutside);
        // A null listener is not set, so any dismiss listener that createDialog attached stays in
        // place.
        if (params.dismissListener != null) {
            dialog.setOnDismissListener(params.dismissListener);
        }
        return dialog;
    }

    public Dialog show() {
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }
}
