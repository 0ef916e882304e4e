/*
 * Shows a bottom-sliding text editor inside the activity's content root, which the caller attaches
 * with show() and removes with dismiss(). The edit type picks the title, hint, length limit and
 * validation rule. The same view can be reused for another field through showWithText. A global
 * layout listener watches the root's visible frame and pads the content above the soft keyboard.
 * The confirm button trims the text, validates it, hands it with the type to the listener and
 * always closes the editor. Two flags, showing and dismissing, keep show and dismiss from running
 * twice.
 */
package com.valtalix.android.kinder.business.mine.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.ByteLengthFilter;
import com.velbeno.utility.KeyboardUtils;
import com.velbeno.utility.Log;

public class EditInfoView {
    private View inputView;
    private View contentLayout;
    private TextView titleView;
    private EditText editText;
    private Activity activity;
    private ViewGroup rootView;
    private Animation showAnimation;
    private Animation hideAnimation;

    private OnTextConfirmListener listener;
    private boolean showing;
    private boolean dismissing;
    private boolean animateEnabled = true;
    /**
     * Line count of the current text: set from the newline split when text is loaded, and from the
     * EditText's line count on each editor action.
     */
    private int enterTimes = 0;

    /**
     * Holds the status bar height, which is subtracted from the keyboard overlap before it is used
     * as bottom padding.
     */
    private int navigationBarHeight;
    /**
     * Null until the first layout pass, so the first pass always applies padding, whether the
     * keyboard is up or not.
     */
    private Boolean keyboardShown;
    private int editType;

    public interface OnTextConfirmListener {
        void onConfirm(String text, int type);
    }

    /**
     * Builds the views, loads orgText, requests focus and asks for the keyboard. The view is not
     * added to the root until show() is called.
     */
    public EditInfoView(Activity activity, String orgText, int editType) {
        this.activity = activity;
        rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        this.editType = editType;
        initViews(activity, activity.getString(getTitleRes()), orgText);
    }

    /**
     * Reconfigures the title, hint, length filter and text for another edit type on the existing
     * view. It does not call show().
     */
    public void showWithText(String text, int editType) {
        this.editType = editType;
        String title = activity.getString(getTitleRes());
        ViewUtils.setTextOrEmpty(titleView, title);
        setInputText(text);
    }

    private void setInputText(String text) {
        editText.setHint(getHintRes());
        // The limit is counted by ByteLengthFilter, while validateInput counts characters with
        // length(). The two limits can therefore differ for multi-byte text.
        editText.setFilters(new InputFilter[]{new ByteLengthFilter(getMaxLength())});

        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            int pos = text.length();
            Log.d("EditInfoView", "setOrgText->" + text + "," + pos);
            try {
                // Puts the caret after the last character; any exception from setSelection is
                // swallowed so that loading the text still completes.
                editText.setSelection(pos);
            } catch (Exception e) {
            }
            // For "a\nb" the split gives 2 parts, so enterTimes is 2. String.split drops trailing
            // empty parts, so "a\n" gives 1.
            String[] split = text.split("\n");
            if (split != null) {
                enterTimes = split.length;
            }
        } else {
            editText.setText("");
            editText.setSelection(0);
            enterTimes = 0;
        }
        editText.requestFocus();
        // Asks KeyboardUtils to show the keyboard for the EditText, passing 50, each time text is
        // loaded.
        KeyboardUtils.showKeyboard(editText.getContext(), editText, 50);
        Log.d("EditInfoView", "setOrgText enterTimes->" + enterTimes);
    }

    private void initViews(Context con, String title, String orgText) {
        initAnimations();
        inputView = LayoutInflater.from(con).inflate(R.layout.k_layout_text_input_dlg, null);
        contentLayout = inputView.findViewById(R.id.layout_content);
        titleView = (TextView) inputView.findViewById(R.id.tv_title_mid);
        editText = (EditText) inputView.findViewById(R.id.edit_view);
        ViewUtils.setTextOrEmpty(titleView, title);

        // An empty click listener makes the background view clickable, so taps on it are consumed
        // instead of reaching views underneath.
        inputView.findViewById(R.id.touch_view).setOnClickListener(view -> {
        });
        inputView.findViewById(R.id.iv_title_left).setOnClickListener(view -> dismiss());
        inputView.findViewById(R.id.iv_title_right).setOnClickListener(view -> {
            String text = editText.getText().toString().trim();
            // Only type 2 keeps line breaks. Every other type has newlines removed before it is
            // validated.
            if (editType != 2)
                text = text.replace("\n", "");
            Log.d("EditInfoView", "text->" + text);
            // The listener is called only when validation passes. On failure validateInput has
            // already shown a toast.
            if (validateInput(text)) {
                if (listener != null)
                    listener.onConfirm(text, editType);
            }
            // Dismisses whether or not the text was valid or a listener is set.
            dismiss();
        });

        navigationBarHeight = ScreenUtils.getStatusBarHeight(activity);
        // The keyboard counts as shown when the visible frame is below 80% of the root height
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = r.bottom - r.top;
            int rootHeight = rootView.getHeight();
            double rate = (double) screenHeight / (double) rootHeight;
            // Example: a root 2000 px high with a visible frame of 1200 gives a rate of 0.6, so
            // the keyboard counts as shown. With a 60 px status bar the padding is 2000 − 1200 −
            // 60 = 740.
            updatePadding(rate < 0.8, rootHeight - screenHeight - navigationBarHeight);
        });
        setInputText(orgText);

        // Consumes the editor action once the text has 10 or more lines
        editText.setOnEditorActionListener((v, levtCode, event) -> {
            // Refreshes enterTimes from the real line count first, so wrapped lines count too, not
            // only typed newlines.
            enterTimes = editText.getLineCount();
            if (enterTimes >= 10) {
                return true;
            }
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                enterTimes++;
            }
            return false;
        });
    }

    private void updatePadding(boolean shown, int height) {
        // Padding changes only when the shown state flips, so repeated layout passes leave it
        // alone. A new height while the keyboard stays up is not applied.
        if (keyboardShown == null || keyboardShown != shown) {
            keyboardShown = shown;
            if (keyboardShown) {
                contentLayout.setPadding(0, 0, 0, height);
            } else {
                contentLayout.setPadding(0, 0, 0, 0);
            }

        }
    }

    protected void initAnimations() {
        showAnimation = createShowAnimation();
        hideAnimation = createHideAnimation();
    }

    public Animation createShowAnimation() {
        return AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);
    }

    public Animation createHideAnimation() {
        return AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
    }

    public void show() {
        // The showing flag keeps a second call from adding the view again or restarting the
        // animation.
        if (!isShowing()) {
            showing = true;
            attachAndShow(inputView);
            inputView.requestFocus();
        }
    }

    private void attachAndShow(View view) {
        // The view is added to the root only once. Later shows reuse the attached view, which
        // dismissImmediately only hides.
        if (inputView.getParent() == null) {
            rootView.addView(view);
        }
        ViewUtils.show(inputView);
        if (animateEnabled) {
            contentLayout.startAnimation(showAnimation);
        }
    }


    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        Log.d("EditInfoView", "dismiss->" + dismissing);
        // While a dismiss is pending, further calls are ignored. The keyboard is hidden before the
        // slide-out starts.
        if (!dismissing) {
            KeyboardUtils.hideKeyboard(editText);
            if (animateEnabled) {
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The flags are reset only when the slide-out ends, so the view stays
                        // visible during the animation.
                        dismissImmediately();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                contentLayout.startAnimation(hideAnimation);
            } else {
                dismissImmediately();
            }
            dismissing = true;
        }
    }

    public void dismissImmediately() {
        Log.d("EditInfoView", "dismissImmediately");
        // Hides the view without detaching it and clears both flags, so show() can run again.
        ViewUtils.hide(inputView);
        showing = false;
        dismissing = false;
    }

    public void setOnConfirmListener(OnTextConfirmListener listener) {
        this.listener = listener;
    }

    private int getMaxLength() {
        // Types 1, 5 and any unlisted type keep 24. Type 2 allows 200, and types 3 and 4 allow 20.
        int length = 24;
        switch (editType) {
            case 2:
                length = 200;
                break;
            case 3:
                length = 20;
                break;
            case 4:
                length = 20;
                break;
        }
        return length;
    }

    private int getTitleRes() {
        int title = R.string.mine_edit_name_title;
        switch (editType) {
            case 2:
                title = R.string.mine_edit_desc_title;
                break;
            case 3:
                title = R.string.mine_edit_occu_title;
                break;
            case 4:
                title = R.string.mine_edit_school_title;
                break;
            case 5:
                title = R.string.user_rename;
                break;
        }
        return title;
    }

    private int getHintRes() {
        int title = R.string.mine_edit_name_edit_hint;
        switch (editType) {
            case 2:
                title = R.string.mine_edit_desc_edit_hint;
                break;
            case 3:
                title = R.string.mine_edit_occu_edit_hint;
                break;
            case 4:
                title = R.string.mine_edit_school_edit_hint;
                break;
            case 5:
                title = R.string.user_rename_hint;
                break;
        }
        return title;
    }

    private boolean validateInput(String text) {
        // Type 1 needs between 2 and the maximum number of characters. An empty value, one
        // character, or more than 24 characters each show a toast and return false.
        if (editType == 1) {
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast("内容不能为空");
            } else if (text.length() < 2) {
                ToastUtil.showToast("内容过短");
            } else if (text.length() > getMaxLength()) {
                ToastUtil.showToast(String.format("内容不能超过%d个字", getMaxLength()));
            } else {
                return true;
            }
        } else {
            // Other types check only the upper bound, so empty text passes and reaches the
            // listener.
            if (text.length() > getMaxLength()) {
                ToastUtil.showToast(String.format("内容不能超过%d个字", getMaxLength()));
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
