/*
 * Builds and shows a CustomDialog through chained calls. Every setter forwards at once to a
 * CustomDialog.CustomDialogFactory, except button texts, which wait in pendingText until the next
 * listener call, the next button text, or build/show commits them. At most one text waits at a
 * time. The factory methods differ only in canceledOnTouchOutside: newBuilder takes it, and the
 * rest pass true.
 */
package com.valtalix.android.kinder.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valtalix.android.kinder.widget.dialog.CustomDialog;

/**
 * Chained alert dialog on CustomDialog. A button text set by setPositiveText/setNegativeText (or
 * setPositiveButton/setNegativeButton) takes the listener of the setOnClickListener or
 * setButtonListener call that follows it; a button left without one closes the dialog.
 */
public class DialogBuilder {
    private final CustomDialog.CustomDialogFactory factory;
    /**
     * Resource id of a button text not yet handed to the factory; 0 means none is waiting, so an
     * id of 0 can never become a button.
     */
    private int pendingText;
    /**
     * Which button pendingText belongs to; read only while pendingText is non-zero.
     */
    private boolean pendingPositive;

    private DialogBuilder(Context context, boolean canceledOnTouchOutside) {
        factory = new CustomDialog.CustomDialogFactory(context);
        factory.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context, true);
    }

    public static DialogBuilder with(Context context) {
        return create(context);
    }

    public static DialogBuilder builder(Context context) {
        return create(context);
    }

    public static DialogBuilder newAlertBuilder(Context context) {
        return create(context);
    }

    public static DialogBuilder newBuilder(Context context, boolean canceledOnTouchOutside) {
        return new DialogBuilder(context, canceledOnTouchOutside);
    }

    public DialogBuilder setTitle(int resId) {
        factory.setTitle(resId);
        return this;
    }

    public DialogBuilder setTitleText(CharSequence title) {
        factory.setTitle(title);
        return this;
    }

    public DialogBuilder title(CharSequence title) {
        return setTitleText(title);
    }

    public DialogBuilder setMessage(int resId) {
        factory.setMessage(resId);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        factory.setMessage(message);
        return this;
    }

    public DialogBuilder content(int resId) {
        return setMessage(resId);
    }

    public DialogBuilder setPositiveText(int resId) {
        // A text still waiting is committed first with no listener, so for
        // setPositiveText(a).setNegativeText(b).setOnClickListener(l), a gets no listener and b
        // gets l.
        applyPending(null);
        pendingText = resId;
        pendingPositive = true;
        return this;
    }

    public DialogBuilder setPositiveButton(int resId) {
        return setPositiveText(resId);
    }

    public DialogBuilder positiveText(int resId) {
        return setPositiveText(resId);
    }

    public DialogBuilder setNegativeText(int resId) {
        applyPending(null);
        pendingText = resId;
        pendingPositive = false;
        return this;
    }

    public DialogBuilder setNegativeButton(int resId) {
        return setNegativeText(resId);
    }

    public DialogBuilder setOnClickListener(DialogInterface.OnClickListener listener) {
        // With no text waiting, the listener is dropped, since applyPending returns early.
        applyPending(listener);
        return this;
    }

    public DialogBuilder setButtonListener(DialogInterface.OnClickListener listener) {
        return setOnClickListener(listener);
    }

    public DialogBuilder onPositive(DialogInterface.OnClickListener listener) {
        return setOnClickListener(listener);
    }

    private void applyPending(DialogInterface.OnClickListener listener) {
        if (pendingText == 0) {
            return;
        }
        if (pendingPositive) {
            factory.setPositiveButton(pendingText, listener);
        } else {
            factory.setNegativeButton(pendingText, listener);
        }
        // Cleared so that build or show cannot add the same button a second time.
        pendingText = 0;
    }

    public Dialog build() {
        // Commits a trailing button text that no listener followed.
        applyPending(null);
        return factory.create();
    }

    public Dialog show() {
        applyPending(null);
        return factory.show();
    }
}
