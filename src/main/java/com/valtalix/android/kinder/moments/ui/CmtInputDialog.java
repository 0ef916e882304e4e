/*
 * Full-screen transparent dialog fragment for typing a comment over the current screen. onAttach
 * records the host activity's decor view and its height, and onCreateView inflates and binds the
 * layout. bindListeners then clears the input, registers a global layout listener, opens the soft
 * keyboard and fades the shade and input in. Sending non-blank text fades them out, and when that
 * animation ends the trimmed text goes to the submit listener before dismissal; tapping the root
 * dismisses at once. The layout listener dismisses when the keyboard is found closed more than 800
 * ms after showing, and onDismiss and dismissImmediately unregister it.
 */
package com.valtalix.android.kinder.moments.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.KwaiDialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.velbeno.utility.ScreenUtils;

public class CmtInputDialog extends KwaiDialogFragment {
    /**
     * Static, so it is shared by all instances and overwritten on each onAttach. If it is 0 the
     * ratio in the layout listener is never below 0.8, so the keyboard reads as hidden.
     */
    private static int originalHeight;
    @BindView(R.id.shade_like_bg)
    View shadowView;
    @BindView(R.id.like_input)
    EditText inputEt;
    @BindView(R.id.send_btn)
    TextView sendView;
    @BindView(R.id.fl_input)
    View inputFl;
    View rootView;
    /**
     * Start of the 800 ms grace window; set in show and again in bindListeners.
     */
    private long showTime;
    private OnSubmitListener submitListener;

    private final String tag = "CmtInputDialog";
    /**
     * Reset on each bind and after a submit; updated only by the editor action listener.
     */
    private int lineCount = 0;
    /**
     * Default from resources, replaced by setHint; bindListeners applies it with a leading space.
     */
    private String hint = ResourceUtils.getString(R.string.cmt_input_hint);
    /**
     * Set in onAttach, which runs before onCreateView, so bindListeners, onDismiss and
     * dismissImmediately can use it.
     */
    private ViewGroup decorView;

    /**
     * Keyboard counts as shown when the visible height is under 80% of originalHeight. With
     * original 2000, visible 1200 gives 0.6, so it is shown; visible 1900 gives 0.95, so it is
     * hidden and dismisses once 800 ms have passed. The grace period keeps the dialog alive while
     * the keyboard is still opening.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        if (decorView != null) {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int screenHeightVisible = r.bottom - r.top;
            boolean softKeyboardShown = (float) screenHeightVisible / originalHeight < 0.8F;
            long diffTime = System.currentTimeMillis() - showTime;
            LogManager.logInfo(tag, "OnGlobalLayoutListener->" + softKeyboardShown + "," + screenHeightVisible + "," + diffTime);
            if (screenHeightVisible > 0 && !softKeyboardShown && diffTime > 800) {
                dismissAllowingStateLoss();
            }
        }
    };

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Filling the screen makes taps outside the input land on rootView, whose click handler
        // dismisses.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        rootView = inflater.inflate(R.layout.layout_cmt_input, container, false);
        // ADJUST_RESIZE resizes content above the keyboard; dim 0 leaves the backdrop to the
        // animated shade view.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setDimAmount(0f);
        // Binding must precede bindListeners, which uses the bound views.
        ButterKnife.bind(this, rootView);
        bindListeners();
        return rootView;
    }


    private void bindListeners() {
        // Root tap dismisses without submitting anything.
        ClickUtils.bindClick(rootView, v -> {
            LogManager.logInfo(tag, "dismissAllowingStateLoss");
            dismissAllowingStateLoss();
        });
        // Blank input after trimming only shows a toast; otherwise the text travels through the
        // fade-out animation and is submitted when it ends.
        ClickUtils.bindClick(sendView, v -> {
            String cmt = inputEt.getText().toString().trim();
            if (TextUtils.isEmpty(cmt)) {
                ToastUtil.showToast(R.string.moments_comment_empty);
            } else {
                showAnimation(false, cmt);
            }
        });

        lineCount = 0;
        inputEt.setText("");
        inputEt.setHint(" " + hint);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        showTime = System.currentTimeMillis();
        inputEt.requestFocus();
        // Consumes the action once the text has 3 or more lines. Otherwise an Enter key event
        // bumps lineCount and the action passes through, so 2 lines plus Enter gives 3 and is not
        // consumed.
        inputEt.setOnEditorActionListener((v, actionId, event) -> {
            lineCount = inputEt.getLineCount();
            if (lineCount >= 3) {
                return true;
            } else {
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        lineCount++;
                    }
                }
            }
            return false;
        });
        ScreenUtils.showSoftInput(inputEt.getContext(), inputEt, 100);
        showAnimation(true, null);
    }

    /**
     * Empty hints are ignored. Returns this for chaining; before the view exists the hint is only
     * stored.
     */
    public CmtInputDialog setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            this.hint = hint;
            if (inputEt != null) {
                inputEt.setHint(hint);
            }
        }
        return this;
    }

    /**
     * Runs a 200 ms 0→1 animation on both the shade and input alpha, reversed to 1→0 when hiding.
     * Only the hide path attaches an end action.
     */
    private void showAnimation(boolean isShow, String cmt) {
        LogManager.logInfo(tag, "showAnimation->" + isShow);
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(200);
        va.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            if (!isShow) {
                alpha = 1f - alpha;
            }
            shadowView.setAlpha(alpha);
            inputFl.setAlpha(alpha);
        });
        va.start();
        if (!isShow) {
            va.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    // Submits only with a listener and non-empty text, clears the input, then
                    // always dismisses.
                    if (submitListener != null && !TextUtils.isEmpty(cmt)) {
                        submitListener.onSubmit(cmt);
                        inputEt.setText("");
                        lineCount = 0;
                    }
                    dismissImmediately();
                }
            });
        }
    }

    /**
     * Records showTime before showing, so the grace window starts at the request.
     */
    public final void show(FragmentManager manager) {
        showTime = System.currentTimeMillis();
        super.show(manager, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or the cast throws; an unmeasured decor view gives
        // height 0.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        originalHeight = decorView.getMeasuredHeight();
        LogManager.logInfo(tag, "orgHeight->" + originalHeight);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Hides the keyboard and unregisters the layout listener so it no longer fires after the
     * dialog is gone.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogManager.logInfo(tag, "onDismiss");
        ScreenUtils.hideSoftInput(inputEt);
        ViewTreeObserver vto = decorView.getViewTreeObserver();
        vto.removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Does the same cleanup as onDismiss before dismissing; removing the listener twice is
     * harmless.
     */
    public void dismissImmediately() {
        LogManager.logInfo(tag, "dismissImmediately");
        ScreenUtils.hideSoftInput(inputEt);
        ViewTreeObserver vto = decorView.getViewTreeObserver();
        vto.removeOnGlobalLayoutListener(layoutListener);
        dismissAllowingStateLoss();
    }

    /**
     * Receives the trimmed, non-empty comment after the hide animation ends.
     */
    public interface OnSubmitListener {
        void onSubmit(String comment);
    }
}
