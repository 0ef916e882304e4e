/*
 * Shows either a determinate progress bar or an indeterminate loading view, with an optional
 * message. Values set before the dialog is shown are kept in fields and applied when onCreateView
 * inflates the layout. setMessage and updateProgress also update the live views once they exist.
 * show and dismiss swallow their exceptions, and the progress bar reference is cleared when the
 * view is destroyed, so later progress updates do nothing.
 */
package com.valtalix.android.kinder.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.velbeno.utility.Log;

import java.lang.ref.WeakReference;

public class ProgressDialogFragment extends DialogFragment implements View.OnClickListener {
    private CharSequence message;
    private int messageResId;
    /**
     * Held weakly, so a listener that nothing else references may be collected, and then no cancel
     * callback is made.
     */
    private WeakReference<DialogInterface.OnCancelListener> cancelListener;
    private TextView label;
    ProgressBar progressBar;
    private int progress;
    private int max;
    private boolean canceledOnTouchOutside;
    private Dialog dialog;
    private DialogInterface.OnDismissListener dismissListener;

    public ProgressDialogFragment() {
        setCancelable(true);
    }

    public ProgressDialogFragment setMessage(CharSequence message) {
        this.message = message;
        // Clearing the resource id makes onCreateView show this text instead of a resource string.
        messageResId = 0;

        try {
            // label exists only after onCreateView; before that, the message is only stored.
            if (label != null) {
                label.setText(message);
            }
        } catch (Throwable t) {
            Log.e("@", "Fail to set title s", t);
        }
        return this;
    }

    /**
     * These values are read only in onCreateView, so calls made after the view exists do not
     * change the bar; use updateProgress at that point.
     */
    public ProgressDialogFragment setProgress(int progress, int total) {
        this.progress = progress;
        max = total;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        dialog = super.onCreateDialog(savedInstanceState);
        // onCreateDialog runs before onCreateView, so in progress mode this touch-outside setting
        // is later replaced by isCancelable().
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            params.dimAmount = 0.f;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A positive max chooses the progress layout; zero or a negative max chooses the loading
        // layout, whose bar gets no values.
        if (max > 0) {
            view = inflater.inflate(R.layout.progress_dialog, container, false);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            progressBar.setMax(max);
            // Secondary progress is set to max, so it always spans the whole range.
            progressBar.setSecondaryProgress(max);
            progressBar.setProgress(progress);
            getDialog().setCanceledOnTouchOutside(isCancelable());
        } else {
            view = inflater.inflate(R.layout.loading_dialog, container, false);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
        }
        label = (TextView) view.findViewById(R.id.label);
        if (messageResId == 0) {
            label.setText(message);
        } else {
            label.setText(messageResId);
        }
        // The label is hidden only when there is neither message text nor a resource id.
        if (TextUtils.isEmpty(message) && messageResId == 0) {
            label.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Can be called from any thread: on the bar's looper thread the bar is updated directly, and
     * on any other thread the update is posted; with no handler, as for a detached bar, nothing
     * happens.
     */
    public void updateProgress(final int progress, final int max) {
        if (progressBar != null) {
            try {
                Handler handler = progressBar.getHandler();
                if (handler != null) {
                    if ((Thread.currentThread().getId() == handler.getLooper().getThread().getId())) {
                        progressBar.setMax(max);
                        progressBar.setProgress(progress);
                    } else {
                        progressBar.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Checked again because onDestroyView may clear the bar before
                                    // the posted update runs.
                                    if (progressBar != null) {
                                        progressBar.setMax(max);
                                        progressBar.setProgress(progress);
                                    }
                                } catch (Throwable t) {
                                    Log.e("@", "Fail update progress", t);
                                }
                            }
                        });
                    }
                }
            } catch (Throwable t) {
                Log.e("@", "Fail update progress 2", t);
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            // Errors from dismissing are logged instead of thrown to the caller.
            super.dismiss();
        } catch (Throwable t) {
            Log.e("@", "Fail dismiss", t);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes updateProgress do nothing once the view is gone.
        progressBar = null;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = (listener == null) ? null : new WeakReference<>(listener);
    }

    @Override
    public void onClick(View v) {
        if (isDetached()) {
            return;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The weak reference may already be cleared, in which case no listener is called.
        DialogInterface.OnCancelListener l = (cancelListener == null) ? null : cancelListener.get();
        if (l != null) {
            l.onCancel(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void setCanceledOnTouchOutside(boolean bl) {
        this.canceledOnTouchOutside = bl;
        // The setting is applied at once when the dialog already exists; otherwise onCreateDialog
        // applies it.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(bl);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {
        }
    }


    @Override
    public int show(FragmentTransaction transaction, String tag) {

        // -1 is returned when showing through the transaction throws, in place of the commit id.
        int r = -1;
        try {
            r = super.show(transaction, tag);
        } catch (Exception ignored) {
        }
        return r;
    }
}
