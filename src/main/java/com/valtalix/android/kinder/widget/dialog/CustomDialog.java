/*
 * Dialog that builds its content from a DialogParams object. onCreate uses the caller's view, then
 * the caller's layout, then the default alert layout, and then hands the dialog and params to a
 * DialogBinder to fill and wire the views. The nested factory creates the dialog with the default
 * translucent theme or a given one and attaches the params; this must happen before the dialog is
 * shown, because onCreate reads them. When a create listener is present, onCreate also starts a
 * timer that reports the dialog after timeoutMs, and dismiss stops that timer.
 */
package com.valtalix.android.kinder.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.valtalix.android.kinder.R;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.TimedCallback;

public class CustomDialog extends Dialog {

    /**
     * Set through setParams before onCreate runs; if it is left null, onCreate fails at its first
     * read.
     */
    DialogParams params;
    DialogBinder binder;

    private OnDialogCreatedListener createListener;
    private TimedCallback timer;
    private long timeoutMs;

    protected CustomDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
    }

    protected CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setParams(DialogParams params) {
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (params.customView != null) {
            setContentView(params.customView);
            if (params.customViewCallback != null) {
                params.customViewCallback.accept(this, params.customView);
            }
        } else if (params.customViewRes != 0) {
            setContentView(params.customViewRes);
            if (params.customViewCallback != null) {
                // With a layout resource, the callback receives the window's decor view rather
                // than the inflated layout root.
                params.customViewCallback.accept(this, this.getWindow().getDecorView());
            }
        } else {
            setContentView(R.layout.alert_dialog);
        }
        // The binder looks up views in the content just set, so it must come after setContentView.
        binder = new DialogBinder(this, params);

        if (createListener != null) {
            // A timer left from an earlier onCreate is stopped and dropped, so only one pending
            // notification exists.
            if (timer != null) {
                if (timer.isRunning()) {
                    timer.stop();
                }
                timer = null;
            }
            timer = new TimedCallback(timeoutMs) {
                @Override
                protected void onFire(long elapsedTimeMs) {
                    if (createListener != null) {
                        createListener.onDialogCreated(CustomDialog.this);
                    }
                }
            };
            timer.start();
        }
    }

    @Override
    public void dismiss() {
        // The soft keyboard is hidden while the window still exists, before the dialog goes away.
        ScreenUtils.hideSoftInput(getWindow());
        super.dismiss();
        // Stopping the timer keeps the created listener from firing for a dialog that is already
        // gone.
        if (timer != null && timer.isRunning()) {
            timer.stop();
        }
    }

    public static class CustomDialogFactory extends DialogFactory {

        public CustomDialogFactory(Context context) {
            super(context);
        }

        public CustomDialog newDialog(Context context, int themeResId, DialogParams params) {
            CustomDialog dialog;
            // A theme id of 0 means none was chosen and selects the default translucent theme.
            if (themeResId == 0) {
                dialog = new CustomDialog(context);
            } else {
                dialog = new CustomDialog(context, themeResId);
            }
            dialog.setParams(params);
            return dialog;
        }

        @Override
        public Dialog createDialog(Context context, int themeResId, DialogParams params) {
            return newDialog(context, themeResId, params);
        }
    }

    public static interface OnDialogCreatedListener {
        public void onDialogCreated(CustomDialog dialog);
    }
}
