/*
 * Passes the activity through to the base dialog constructor.
 */
package com.valtalix.android.kinder.widget.cover;

import android.app.Activity;

public class PickerDialog extends com.a.a.f.a_2 {
    public PickerDialog(Activity context) {
        super(context);
    }
}
