/*
 * Shows a centred confirmation dialog with one message and confirm and cancel buttons. Each button
 * runs its optional listener and then closes the dialog. The constructor inflates the layout,
 * wires the buttons and makes the dialog ignore touches outside it.
 */
package com.valtalix.android.kinder.camera.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valtalix.android.kinder.R;

public class ConfirmDialog extends BaseDialog {

    private Context context;

    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    /**
     * The context must be an Activity, because initViews casts it to one to read the screen width.
     */
    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_confirm_dialog, null);
        setContentView(contentView);
        initViews(contentView);
        setCanceledOnTouchOutside(false);
    }

    private void initViews(View contentView) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Sizes the window to three quarters of the screen width, e.g. 1080 px gives (int) 810.0 =
        // 810 px.
        super.setCenterDimStyle((int) (displayMetrics.widthPixels * 0.75f));

        contentText = (TextView) contentView.findViewById(R.id.dialog_content_text);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm_btn);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel_btn);

        confirmButton.setOnClickListener(v -> {
            // A null listener is allowed; the dialog still dismisses.
            if (confirmListener != null) {
                confirmListener.onClick();
            }
            dismiss();
        });

        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick();
            }
            dismiss();
        });
    }

    /**
     * Can be called once the constructor returns, since contentText is bound there.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    public interface ConfirmListener {
        void onClick();
    }

    public interface CancelListener {
        void onClick();
    }

}
