/*
 * Shows a fixed-width confirmation dialog with a title, a description, a toggle row, and submit
 * and cancel texts. As in CommonDialog, the chained setters only store values and onCreate copies
 * them into the views once, so all setters must run before the first show(). Unlike CommonDialog,
 * this dialog wraps both button listeners: a tap dismisses first and then forwards to the caller's
 * listener if one is set. The toggle row is always bound here, and its state lives in the checked
 * field, which each tap flips.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.widget.dialog.BaseDialog;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.StringUtils;

public class ConfirmCheckDialog extends BaseDialog {
    private String simpleName = getClass().getSimpleName();

    private View.OnClickListener submitListener = null;
    private View.OnClickListener cancelListener = null;
    /**
     * Called with a null CompoundButton because the toggle is a plain selectable view; only the
     * boolean argument carries state.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = null;

    @BindView(R.id.tv_dialog_title)
    TextView titleTv;
    @BindView(R.id.tv_dialog_desc)
    TextView descTv;

    @BindView(R.id.ll_dialog_check)
    View checkLayout;
    @BindView(R.id.tv_dialog_check)
    TextView checkTv;

    @BindView(R.id.tv_dialog_btn_text)
    TextView submitTv;
    @BindView(R.id.tv_dialog_cancel_text)
    TextView cancelTv;

    private String title;
    private String desc;
    /**
     * Toggle state, seeded by setCheck and flipped by each tap after binding.
     */
    private boolean checked;

    private String checkText;
    private String submitText;
    private String cancelText;

    public ConfirmCheckDialog(@NonNull Context context) {
        super(context, R.style.top_in_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_check_dialog);
        ButterKnife.bind(this);

        setCenterDimStyle();
        bindData();
    }

    @Override
    public void setCenterDimStyle() {
        // Fixed at 286 dp whatever the screen width, and dimmed at 0.5, lighter than
        // CommonDialog's 0.8.
        int width = ScreenUtils.dpToPx(286);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width = width;
        wlp.alpha = 1f;
        wlp.dimAmount = 0.5f; // 黑暗度
        window.setAttributes(wlp);
        window.setGravity(Gravity.CENTER);
    }

    private void bindData() {

        // A blank title skips all binding and dismisses right away, so setTitle must be called
        // before show().
        if (!StringUtils.isBlank(title)) {
            titleTv.setText(title);
            descTv.setText(desc);
            submitTv.setText(submitText);
            // Texts are set with no blank checks, so a null cancel text leaves an empty but still
            // clickable cancel view.
            cancelTv.setText(cancelText);

            checkTv.setText(checkText);
            checkLayout.setSelected(checked);

            ClickUtils.setClickListener(submitTv, view -> {
                        // Dismisses before forwarding, so caller listeners need not close the
                        // dialog themselves and run with it already closing.
                        dismiss();
                        if (submitListener != null) {
                            submitListener.onClick(view);
                        }
                    }
            );

            ClickUtils.setClickListener(cancelTv, view -> {
                        dismiss();
                        if (cancelListener != null) {
                            cancelListener.onClick(view);
                        }
                    }
            );

            // Each tap flips checked, mirrors it on the row's selected state, then notifies; with
            // setCheck(true, ...) the first tap reports false.
            ClickUtils.setToggleClickListener(checkLayout, view -> {
                checked = !checked;
                checkLayout.setSelected(checked);
                if (checkListener != null) {
                    checkListener.onCheckedChanged(null, checked);
                }
            });

        } else {

            dismiss();
        }
    }

    public ConfirmCheckDialog setTitle(String t) {
        title = t;
        return this;
    }

    public ConfirmCheckDialog setDesc(String d) {
        desc = d;
        return this;
    }

    public ConfirmCheckDialog setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public ConfirmCheckDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    /**
     * on becomes the selected state shown when the dialog is built.
     */
    public ConfirmCheckDialog setCheck(boolean on, String text) {
        checkText = text;
        checked = on;

        return this;
    }

    public ConfirmCheckDialog setSubmitListener(View.OnClickListener l) {
        submitListener = l;
        return this;
    }

    public ConfirmCheckDialog setCancelListener(View.OnClickListener l) {
        cancelListener = l;
        return this;
    }

    public ConfirmCheckDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        checkListener = listener;
        return this;
    }
}
