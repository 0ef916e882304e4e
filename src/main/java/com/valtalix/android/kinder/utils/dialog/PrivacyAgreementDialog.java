/*
 * Shows a fixed-width, centered privacy dialog that can't be closed with back or by touching
 * outside it. onCreate inflates the layout, binds its views and sizes the window. It then wires
 * the two text views: one opens the privacy page, and the other only calls the agree listener. A
 * gradient mask view is laid over part of the content.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.widget.dialog.BaseDialog;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ClickUtils;

/**
 * <pre>
 *     隐私政策提示弹窗
 * </pre>
 */
public class PrivacyAgreementDialog extends BaseDialog {
    private String tag = getClass().getSimpleName();

    @BindView(R.id.tv_read_all)
    TextView mReadAllTv;

    @BindView(R.id.tv_agree)
    TextView mAgreeTv;

    @BindView(R.id.view_mask)
    View mViewMask;
    private OnAgreeListener agreeListener;

    public PrivacyAgreementDialog(Context context) {
        super(context, R.style.defaultDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_agreement);
        // Views must be bound before bindListeners uses them.
        ButterKnife.bind(this);
        setCenterDimStyle();
        bindListeners();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindListeners() {
        // Read-all opens a page whose address UrlBuilder builds from a fixed path.
        ClickUtils.setOnClickListener(mReadAllTv, v -> ActivityLauncher.openWebPage(getContext(), UrlBuilder.buildUrl("/html/kinder/app/privacy/index.html")));
        ClickUtils.setOnClickListener(mAgreeTv, v -> {
            // With no listener set, tapping agree does nothing.
            if (agreeListener != null) {
                agreeListener.onAgree();
            }
        });

        // The gradient runs top to bottom, from fully transparent to semi-transparent white, so
        // the mask grows lighter toward its bottom edge.
        int[] colorArrays = {Color.parseColor("#00000000"), Color.parseColor("#80ffffff")};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientDrawable.setColors(colorArrays);  //添加颜色组
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mViewMask.setBackground(gradientDrawable);
    }

    @Override
    public void setCenterDimStyle() {
        // Width is fixed at 286 dp in pixels, the height wraps the content, and the area behind
        // the window is dimmed by a factor of 0.8.
        int kWidth = ScreenUtils.dpToPx(286.0F);
        Window window = getWindow(); //得到对话框的窗口
        WindowManager.LayoutParams layoutParams = window.getAttributes(); //获取对话框当前的参数
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = kWidth;
        window.setGravity(Gravity.CENTER); //把dialog放在中间
        layoutParams.alpha = 1.0f; // 0 ~ 1 f
        layoutParams.dimAmount = 0.8f;  //0 ~ 1 f
        window.setAttributes(layoutParams);
    }


    /**
     * Can be set before or after show, because the click handler reads the field at tap time.
     */
    public void setAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }


    public interface OnAgreeListener {

        void onAgree();
    }
}
