/*
 * Builds CustomDialog instances behind typed builders. Each BaseDialogBuilder subclass wraps one
 * CustomDialogFactory created for its activity and presets cancel-on-touch-outside and default
 * OK/Cancel buttons. Its setters return the concrete builder so calls chain, and create or show
 * finishes the dialog. Button text changes go through a nested action builder returned by
 * setOkRes, setCancelRes and similar methods. That builder holds the text until its show(listener)
 * call writes the button and hands back the dialog builder, so the chain can continue.
 * createActivityDialog and createFragmentDialog return the underlying factories directly.
 */
package com.valtalix.android.kinder.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.utils.dialog.LoadingTask;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;

public abstract class DialogFactory {
    public static CustomDialog.CustomDialogFactory createActivityDialog(Activity activity) {
        return new CustomDialog.CustomDialogFactory(activity);
    }

    public static NonCancelableDialogBuilder createNonCancelableDialog(BaseActivity activity) {
        return new NonCancelableDialogBuilder(activity);
    }

    public static ConfirmDialogBuilder createConfirmDialog(BaseActivity activity) {
        return new ConfirmDialogBuilder(activity);
    }

    public static ConfirmDialogBuilder createCancelableConfirmDialog(BaseActivity activity, boolean canceledOnTouchOutside) {
        return new ConfirmDialogBuilder(activity, canceledOnTouchOutside);
    }

    public static OkDialogBuilder createOkDialog(BaseActivity activity) {
        return new OkDialogBuilder(activity);
    }

    public static OkDialogBuilder createCancelableOkDialog(BaseActivity activity, boolean canceledOnTouchOutside) {
        return new OkDialogBuilder(activity, canceledOnTouchOutside);
    }

    /**
     * Returns a LoadingTask builder for a FragmentActivity, outside the BaseDialogBuilder family.
     */
    public static LoadingTask.Builder createFragmentDialog(FragmentActivity host) {
        return new LoadingTask.Builder(host);
    }

    // Holds a button text (resource or plain) and applies it to the host dialog on show.
    private static abstract class DialogContentBuilder<T extends BaseDialogBuilder, R extends DialogContentBuilder> {
        T host;
        int messageRes;
        CharSequence messageText;
        int flags;

        DialogContentBuilder(T host) {
            this.host = host;
        }

        /**
         * A resource id and a plain text exclude each other: setting one clears the other, so the
         * last setter called wins.
         */
        R setMessageRes(int resId) {
            this.messageRes = resId;
            this.messageText = null;
            return (R) this;
        }

        R setMessageText(CharSequence text) {
            this.messageText = text;
            this.messageRes = 0;
            return (R) this;
        }

        protected abstract void showResource(int resId, int flags, DialogInterface.OnClickListener listener);

        protected abstract void showText(CharSequence text, int flags, DialogInterface.OnClickListener listener);

        protected abstract void showEmpty();

        /**
         * A nonzero resource takes precedence, then nonempty text; with neither, the empty branch
         * runs. Until this is called the host dialog keeps whatever button it had, e.g.
         * setOkRes(id) without show leaves the preset OK text in place.
         */
        public T show(DialogInterface.OnClickListener listener) {
            if (messageRes != 0) {
                showResource(messageRes, flags, listener);
            } else if (!TextUtils.isEmpty(messageText)) {
                showText(messageText, flags, listener);
            } else {
                showEmpty();
            }
            return host;
        }

    }

    public static class OkActionBuilder<T extends BaseDialogBuilder> extends DialogContentBuilder<T, OkActionBuilder> {
        OkActionBuilder(T host) {
            super(host);
        }

        @Override
        protected void showResource(int resId, int flags, DialogInterface.OnClickListener listener) {
            this.host.dialog.setPositiveButton(resId, flags, listener);
        }

        @Override
        protected void showText(CharSequence text, int flags, DialogInterface.OnClickListener listener) {
            this.host.dialog.setPositiveButton(text, flags, listener);
        }

        @Override
        protected void showEmpty() {
            // Passes empty values to both the resource-id and the text overload of
            // setPositiveButton.
            this.host.dialog.setPositiveButton(0, null);
            this.host.dialog.setPositiveButton(null, null);
        }
    }

    public static class CancelActionBuilder<T extends BaseDialogBuilder> extends DialogContentBuilder<T, CancelActionBuilder> {
        CancelActionBuilder(T host) {
            super(host);
        }

        @Override
        protected void showResource(int resId, int flags, DialogInterface.OnClickListener listener) {
            this.host.dialog.setNegativeButton(resId, flags, listener);
        }

        @Override
        protected void showText(CharSequence text, int flags, DialogInterface.OnClickListener listener) {
            this.host.dialog.setNegativeButton(text, flags, listener);
        }

        @Override
        protected void showEmpty() {
            this.host.dialog.setNegativeButton(0, null);
            this.host.dialog.setNegativeButton(null, null);
        }
    }

    public abstract static class BaseDialogBuilder<T extends BaseDialogBuilder> {
        BaseActivity host;
        CustomDialog.CustomDialogFactory dialog;

        BaseDialogBuilder(BaseActivity activity) {
            this.host = activity;
            // The dialog factory is built once here, and every setter below writes into it.
            this.dialog = createActivityDialog((Activity) activity);
        }

        public T setTitleRes(int resId) {
            this.dialog.setTitle(resId);
            return (T) this;
        }

        public T setTitle(String title) {
            this.dialog.setTitle(title);
            return (T) this;
        }

        public T setMessageRes(int resId) {
            this.dialog.setMessage(resId);
            return (T) this;
        }

        public T setMessage(String text) {
            this.dialog.setMessage(text);
            return (T) this;
        }

        /**
         * create builds the dialog without displaying it; both methods cast the factory's result
         * to CustomDialog.
         */
        public CustomDialog create() {
            return (CustomDialog) dialog.create();
        }

        public CustomDialog show() {
            return (CustomDialog) dialog.show();
        }
    }

    public static class OkDialogBuilder extends BaseDialogBuilder<OkDialogBuilder> {
        OkDialogBuilder(BaseActivity activity) {
            // Defaults to letting a touch outside the dialog cancel it.
            this(activity, true);
        }

        OkDialogBuilder(BaseActivity activity, boolean canceledOnTouchOutside) {
            super(activity);
            this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Only an OK button is preset, with no listener.
            this.dialog.setPositiveButton(R.string.ok, null);
        }

        public OkActionBuilder<OkDialogBuilder> setOkRes(int resId) {
            return new OkActionBuilder<OkDialogBuilder>(this).setMessageRes(resId);
        }
    }

    public static class ConfirmDialogBuilder extends BaseDialogBuilder<ConfirmDialogBuilder> {
        /**
         * Same as the two-argument constructor with canceledOnTouchOutside set to true.
         */
        ConfirmDialogBuilder(BaseActivity activity) {
            super(activity);
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setPositiveButton(R.string.ok, null);
            this.dialog.setNegativeButton(R.string.cancel, null);
        }

        ConfirmDialogBuilder(BaseActivity activity, boolean canceledOnTouchOutside) {
            super(activity);
            this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            this.dialog.setPositiveButton(R.string.ok, null);
            this.dialog.setNegativeButton(R.string.cancel, null);
        }

        public OkActionBuilder<ConfirmDialogBuilder> setOkRes(int resId) {
            return new OkActionBuilder<ConfirmDialogBuilder>(this).setMessageRes(resId);
        }

        public OkActionBuilder<ConfirmDialogBuilder> setOkText(CharSequence text) {
            return new OkActionBuilder<ConfirmDialogBuilder>(this).setMessageText(text);
        }

        /**
         * Resets the positive text to R.string.ok, so calling this after setOkText or setOkRes
         * replaces the custom text. When the text is custom, pass the listener to the action
         * builder's show instead.
         */
        public ConfirmDialogBuilder setOkListener(DialogInterface.OnClickListener listener) {
            this.dialog.setPositiveButton(R.string.ok, listener);
            return this;
        }

        public CancelActionBuilder<ConfirmDialogBuilder> setCancelRes(int resId) {
            return new CancelActionBuilder<ConfirmDialogBuilder>(this).setMessageRes(resId);
        }

        public CancelActionBuilder<ConfirmDialogBuilder> setCancelText(CharSequence text) {
            return new CancelActionBuilder<ConfirmDialogBuilder>(this).setMessageText(text);
        }

        /**
         * Like setOkListener, this rewrites the negative text to R.string.cancel.
         */
        public ConfirmDialogBuilder setCancelListener(DialogInterface.OnClickListener listener) {
            this.dialog.setNegativeButton(R.string.cancel, listener);
            return this;
        }
    }

    public static class NonCancelableDialogBuilder extends BaseDialogBuilder<NonCancelableDialogBuilder> {
        NonCancelableDialogBuilder(BaseActivity activity) {
            super(activity);
            // Only cancel-on-touch-outside is turned off here; the same OK and Cancel buttons as
            // ConfirmDialogBuilder are preset.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setPositiveButton(R.string.ok, null);
            this.dialog.setNegativeButton(R.string.cancel, null);
        }

        public OkActionBuilder<NonCancelableDialogBuilder> setOkRes(int resId) {
            return new OkActionBuilder<NonCancelableDialogBuilder>(this).setMessageRes(resId);
        }

        public CancelActionBuilder<NonCancelableDialogBuilder> setCancelRes(int resId) {
            return new CancelActionBuilder<NonCancelableDialogBuilder>(this).setMessageRes(resId);
        }
    }
}
