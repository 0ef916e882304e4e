/*
 * A failure panel that inflates its layout and, on showFail, becomes visible with the given text
 * and a retry action. The retry click calls the listener.
 */
package com.valtalix.android.kinder.home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.utils.ClickUtils;

public class LoadingFailView extends FrameLayout {

    private RetryListener listener;

    @BindView(R.id.tv_loading_fail_text)
    TextView mFailText;
    @BindView(R.id.tv_loading_fail_tip)
    TextView mFailTip;

    public LoadingFailView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoadingFailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.k_layout_loading_fail, this);
        ButterKnife.bind(this, this);
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    public void showFail(String tip) {
        ViewUtils.show(this);
        mFailText.setText(tip);
        // The handler is replaced on each call, and the listener is read at click time, so a
        // listener set after showFail is still used.
        ClickUtils.setOnClick(mFailTip, view -> {
            if (listener != null) {
                listener.onRetry();
            }
        });
    }

    public interface RetryListener {
        void onRetry();
    }
}
