/*
 * Adds a Switch after the inherited title, dot and description, so it ends the row. Most methods
 * pass straight to the switch. The description becomes clickable only while it has a click
 * listener.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * A settings row with a switch: the title, a description that can take clicks, and the switch.
 */
public class SettingMessageItemView extends SettingItemView {
    private final Switch checkBox;

    public SettingMessageItemView(Context context) {
        this(context, null);
    }

    public SettingMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBox = new Switch(context);
        // Added after the superclass's views, so the switch is the last view in the row.
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean getChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setCheckedEnable(boolean enabled) {
        checkBox.setEnabled(enabled);
    }

    public void setCheckedTag(int tag) {
        // The tag is set on the switch, so one shared listener can tell rows apart through the
        // button's getTag().
        checkBox.setTag(tag);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The listener also fires when setChecked changes the state from code, not only when the
        // user taps the switch.
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setOnCheckboxTouchListener(View.OnTouchListener listener) {
        checkBox.setOnTouchListener(listener);
    }

    public void setDescOnClickListener(View.OnClickListener listener) {
        descView.setOnClickListener(listener);
        // Clickable only while a listener is set, so passing null also stops the description from
        // taking taps.
        descView.setClickable(listener != null);
    }
}
