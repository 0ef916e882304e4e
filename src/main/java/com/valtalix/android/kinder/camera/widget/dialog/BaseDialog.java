/*
 * Provides a Dialog base whose subclasses centre and size their window through setCenterDimStyle
 * and may pass their content view to the constructor.
 */
package com.valtalix.android.kinder.camera.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    /**
     * Consumes only the first back-key event, where the repeat count is 0, and lets repeated back
     * events and every other key pass through.
     */
    DialogInterface.OnKeyListener keyListener = new OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
    };

    public BaseDialog(Context context, int theme) {
        super(context, theme);

    }

    public BaseDialog(Context context, int theme, View contentView) {
        super(context, theme);
        setContentView(contentView);
    }

    public void setCenterDimStyle() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        // Dims whatever lies behind the window to half strength while the dialog itself stays
        // fully opaque.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    public void setCenterDimStyle(int width) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        // A width of 0 or below leaves the theme's width in place instead of overriding it.
        if (width > 0)
            params.width = width;
        params.alpha = 1f;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

}
