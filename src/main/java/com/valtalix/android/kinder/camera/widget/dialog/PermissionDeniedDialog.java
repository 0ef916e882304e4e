/*
 * Tells the user a permission could not be obtained, inserting the permission's display name into
 * a title and an explanation. The confirm button runs the listener and then closes the dialog.
 */
package com.valtalix.android.kinder.camera.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valtalix.android.kinder.R;

public class PermissionDeniedDialog extends BaseDialog {

    private Context context;

    private ConfirmListener confirmListener;

    /**
     * The caller supplies the inflated content view, which must contain the title, content and
     * confirm ids. The context must be an Activity.
     */
    public PermissionDeniedDialog(Context context, int theme, View contentView, String typeName) {
        super(context, theme, contentView);
        this.context = context;
        setupViews(contentView, typeName);
        setCanceledOnTouchOutside(false);
    }

    private void setupViews(View contentView, String typeName) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Four fifths of the screen width, e.g. 1080 px gives 864 px.
        super.setCenterDimStyle((int) (displayMetrics.widthPixels * 0.8f));

        TextView titleText = (TextView) contentView.findViewById(R.id.dialog_title_text);
        TextView contentText = (TextView) contentView.findViewById(R.id.dialog_content_text);
        titleText.setText(String.format("无法访问您的%s权限", typeName));
        contentText.setText(String.format("可能是您的系统设置或者其他第三方安装软件关闭了%s权限，请您到系统权限管理或者其他管理权限的应用内打开", typeName));

        View confirmBtn = contentView.findViewById(R.id.confirm_btn);
        // The listener is called without a null check, so setConfirmListener must run before the
        // button is tapped.
        confirmBtn.setOnClickListener(v -> {
            confirmListener.onConfirm();
            dismiss();
        });
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
