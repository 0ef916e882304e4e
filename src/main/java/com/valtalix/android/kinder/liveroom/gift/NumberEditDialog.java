/*
 * Bottom-anchored, full-width dialog for typing a gift quantity. The confirm button is enabled
 * only while the field has text. Confirming, by button or Enter, parses the number, rejects values
 * above the maximum with a toast, raises values below 1 to 1, passes the result to the listener,
 * clears the field and dismisses. It is opened through showWithMaxNumber, which sets the limit and
 * the hint; maxNumber otherwise stays 0.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.content.Context;
import android.support.v4.app.KwaiDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.KeyboardUtils;

public class NumberEditDialog extends KwaiDialog {

    private int maxNumber;
    private NumberSelectListener listener;
    private EditText numberEdit;

    public NumberEditDialog(Context context) {
        super(context, R.style.NumberEditDialogTheme);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_live_number_edit);
        numberEdit = (EditText) findViewById(R.id.number_text);
        final TextView confirmView = (TextView) findViewById(R.id.confirm_button);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Disabled until something is typed.
        confirmView.setEnabled(false);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so clearing the field disables the button again.
                boolean state = !TextUtils.isEmpty(s);
                confirmView.setEnabled(state);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void showWithMaxNumber(int max) {
        // The window attributes are changed after show.
        super.show();
        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Clears the dim so the content behind stays fully visible.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = win.getWindowManager().getDefaultDisplay().getWidth();
        win.setAttributes(layoutParams);
        maxNumber = max;
        numberEdit.requestFocus();
        KeyboardUtils.showKeyboard(numberEdit.getContext(), numberEdit, true);
        numberEdit.setHint(getContext().getString(R.string.gift_num_hint, max));
    }

    @Override
    public void dismiss() {
        // The focus is cleared and the keyboard is hidden before the window goes away.
        numberEdit.clearFocus();
        KeyboardUtils.hideKeyboard(getWindow());
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any Enter key event is consumed and treated as confirm; every other key gets normal
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            confirm();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void setListener(NumberSelectListener listener) {
        this.listener = listener;
    }

    private void confirm() {
        String text = numberEdit.getText().toString();
        // Empty text does nothing and leaves the dialog open.
        if (!TextUtils.isEmpty(text)) {
            int selected = 0;
            try {
                // Non-numeric text, or a value too large for an int such as "99999999999", is
                // caught and the dialog stays open.
                selected = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            // With a maximum of 99, entering 120 shows the toast and keeps the dialog open with
            // the text intact.
            if (selected > maxNumber) {
                ToastUtil.showToast(getContext().getString(R.string.gift_num_max, maxNumber));
            } else {
                // Zero or negative entries such as "0" become 1.
                if (selected < 1) {
                    selected = 1;
                }
                if (listener != null) {
                    listener.onNumberSelected(selected);
                }
                // The field is cleared so the next opening starts empty.
                numberEdit.setText("");
                dismiss();
            }
        }
    }

    public interface NumberSelectListener {

        public void onNumberSelected(int number);

    }

}
