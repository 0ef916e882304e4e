/*
 * Collects a four-digit numeric code in four one-character boxes, and only the focused box is
 * enabled. focusEditText moves the single key listener and text watcher onto the box it focuses.
 * Typing a digit advances to the next box, and the last digit hides the keyboard and passes
 * getCaptcha to the completion listener. Delete on an empty box clears the previous box and
 * focuses it. An overlay the size of the row sits above the boxes, so taps refocus the current box
 * instead of jumping to another.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入框。
 *
 */

public class CaptchaInputView extends RelativeLayout {

    private LinearLayout inputRow;
    private final List<CustomEditText> editTexts = new ArrayList<>();
    private View touchOverlay;
    /**
     * This is the only enabled box, and it alone carries the key listener and textWatcher.
     */
    private CustomEditText focusedEditText;
    private SimpleTextWatcher textWatcher;
    /**
     * Holds the focused box's text when delete goes down, and is read when it is released.
     */
    private String previousText = "";
    private OnCaptchaInputCompleteListener completeListener;

    public CaptchaInputView(Context context) {
        this(context, null);
    }

    public CaptchaInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        inputRow = new LinearLayout(getContext());
        inputRow.setGravity(Gravity.CENTER);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        // Each box is 36dp wide with 4dp margins on both sides, so 4 x 44dp = 176dp holds the four
        // boxes exactly.
        addView(inputRow, ScreenUtils.dpToPx(getContext(), 44) * 4, ScreenUtils.dpToPx(getContext(), 52));
        createEditTexts();

        // It is added after inputRow, so it lies above the boxes at the same size and gets touches
        // first.
        touchOverlay = new View(getContext());
        addView(touchOverlay, ScreenUtils.dpToPx(getContext(), 44) * 4, ScreenUtils.dpToPx(getContext(), 52));
        setupOverlayListener();
    }

    private void setupOverlayListener() {
        touchOverlay.setOnTouchListener((v, event) -> {
            if (focusedEditText != null) {
                focusEditText(focusedEditText, false);
            }
            // Returning false lets the touch carry on to the views below.
            return false;
        });
    }

    private void createEditTexts() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < 4; i++) {
            final LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(getContext(), 36),
                    ScreenUtils.dpToPx(getContext(), 52));
            final CustomEditText editText = (CustomEditText) inflater.inflate(
                    R.layout.captcha_input_item_edit_text, null);
            editText.setBackgroundResource(R.drawable.card_white_radius8_bg);
            editText.setTextColor(getResources().getColor(R.color.greycolor_01));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.captcha_input_size));
            editText.setGravity(Gravity.CENTER);
            editText.setSingleLine();
            // The one-character filter limits each box to a single character.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setOnTouchListener((v, event) -> {
                if (focusedEditText != null) {
                    focusEditText(focusedEditText, false);
                }
                // Consuming the touch stops a tap from focusing a box directly or placing its
                // cursor.
                return true;
            });
            editText.setHintText("_");
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            params.leftMargin = UiUtils.dpToPx(getContext(), 4);
            params.rightMargin = UiUtils.dpToPx(getContext(), 4);
            // Only the first box starts enabled and focused; the others stay disabled until they
            // are reached.
            if (i == 0) {
                focusEditText(editText, true);
            } else {
                editText.setEnabled(false);
            }
            inputRow.addView(editText, params);
            editTexts.add(editText);
        }
    }

    /**
     * Moves the cursor to the end of the box's text, then enables and focuses the box. It then
     * disables the previously focused box and strips its listeners, so only one box reacts to keys
     * and text. Removing the old watcher before creating a new one also keeps a refocused box from
     * holding two watchers.
     */
    private void focusEditText(final CustomEditText editText, boolean facusSoftInputImmediately) {
        if (editText.getText() != null) {
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                Selection.setSelection(editText.getText(), text.length());
            }
        }
        editText.setEnabled(true);
        editText.requestFocus();
        if (focusedEditText != null) {
            if (focusedEditText != editText) {
                focusedEditText.setEnabled(false);
                focusedEditText.setOnKeyListener(null);
            }
            if (textWatcher != null) {
                focusedEditText.removeTextChangedListener(textWatcher);
            }
        }
        focusedEditText = editText;
        // show soft input
        UiUtils.showSoftInput(getContext(), editText, facusSoftInputImmediately);

        // delete key
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Down records the text before the editor deletes it. Release steps back only if
                // the box was already empty, so the first delete clears a filled box and a second
                // delete moves back.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (editText.getText() != null) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            previousText = "";
                        } else {
                            previousText = editText.getText().toString();
                        }
                    } else {
                        previousText = "";
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(previousText)
                            && (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString()))
                            && hasPrevious(editText)) {
                        moveToPrevious(editText);
                    }
                    // Release is consumed, but down returns false so the editor still carries out
                    // the deletion.
                    return true;
                }
            }
            return false;
        });

        // complete input text judgement
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Clearing a box fires this with empty text, which is ignored.
                if (editText.getText() != null
                        && !TextUtils.isEmpty(editText.getText().toString())) {
                    if (hasNext(editText)) {
                        moveToNext(editText);
                    } else {
                        // close keyboard
                        UiUtils.hideSoftInput(editText);
                        notifyComplete();
                    }
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    private void notifyComplete() {
        if (completeListener != null) {
            completeListener.onComplete(getCaptcha());
        }
    }

    private void moveToNext(CustomEditText currentEditText) {
        int index = editTexts.indexOf(currentEditText);
        if (index < editTexts.size() - 1) {
            focusEditText(editTexts.get(index + 1), false);
        }
    }

    private boolean hasNext(CustomEditText currentEditText) {
        int index = editTexts.indexOf(currentEditText);
        return index != editTexts.size() - 1;
    }

    private void moveToPrevious(CustomEditText currentEidtText) {
        int index = editTexts.indexOf(currentEidtText);
        if (index > 0) {
            CustomEditText previousEditText = editTexts.get(index - 1);
            // The previous box is cleared before it is focused, while its watcher is detached, so
            // clearing it moves nothing.
            previousEditText.setText("");
            focusEditText(previousEditText, false);
        }
    }

    private boolean hasPrevious(CustomEditText currentEidtText) {
        return editTexts.indexOf(currentEidtText) > 0;
    }

    /**
     * Joins the boxes in order. Empty boxes add nothing, so a partly filled input yields fewer
     * than four digits.
     */
    public String getCaptcha() {
        String text = "";
        for (CustomEditText editText : editTexts) {
            Editable editable = editText.getText();
            text = editable != null ? text + editable.toString() : text;
        }
        return text;
    }

    public void setOnCaptchaInputCompleteListener(OnCaptchaInputCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Clearing the focused box fires its watcher with empty text, which does nothing. The first
     * box is cleared last and then takes focus without forcing the keyboard open.
     */
    public void clear() {
        for (int i = editTexts.size() - 1; i >= 0; i--) {
            CustomEditText editText = editTexts.get(i);
            editText.setText("");
            if (i == 0) {
                focusEditText(editText, false);
            }
        }
    }

    public interface OnCaptchaInputCompleteListener {

        void onComplete(String captcha);
    }
}
