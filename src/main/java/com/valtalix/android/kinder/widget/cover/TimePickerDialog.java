/*
 * Builds a date picker on the first show and passes selectedDate to it on every show. The date
 * bounds run from 50 years before today to LoginUtils' age limit before today. The select callback
 * sets the selected flag and reports the date. The dismiss listener reports onCancel only when
 * nothing was selected, then clears the flag. A listener must be set before the picker is used.
 */
package com.valtalix.android.kinder.widget.cover;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.b.b;
import com.a.a.f.c_2;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.LoginUtils;

import java.util.Calendar;
import java.util.Date;

public class TimePickerDialog {

    private OnTimeSelectListener listener;
    private c_2 pickerView;
    private Calendar selectedDate;
    private boolean selected;

    public void show(Activity activity) {
        if (pickerView == null) {
            buildPicker(activity);
        }

        pickerView.a(selectedDate);

        pickerView.d();
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns this so the date can be set and chained into show.
     */
    public TimePickerDialog setDate(Calendar date) {
        selectedDate = date;
        return this;
    }

    private void buildPicker(Activity activity) {

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        int year = startDate.get(Calendar.YEAR);
        int month = startDate.get(Calendar.MONTH);
        int day_of_month = startDate.get(Calendar.DAY_OF_MONTH);

        // Both bounds keep today's month and day. With an age limit of 18, startDate is that day
        // 50 years back and endDate is that day 18 years back.
        startDate.set(year - 50, month, day_of_month);
        endDate.set(year - LoginUtils.getAgeLimit(), month, day_of_month);
        pickerView = new b(activity, (date, v) -> {
            // The flag is set before notifying, so the dismiss listener that follows does not
            // report onCancel.
            selected = true;
            listener.onTimeSelect(date, v);
        }).a(startDate, endDate)
                .a(R.layout.pickerview_custom_time, view -> {

                    ((TextView) view.findViewById(R.id.title)).setText("选择生日");

                    View btnCancel = view.findViewById(R.id.cancel);
                    btnCancel.setOnClickListener(view1 -> pickerView.f());

                    View btnFinish = view.findViewById(R.id.finish);
                    btnFinish.setOnClickListener(v2 -> {
                        pickerView.k();
                        pickerView.f();
                    });

                }).b(false)
                .a(21)
                .c(0xff303030)
                .d(0xff979797)
                .b(0xffcccccc)
                .a(false)
                .a(1.4f)
                .a((ViewGroup) activity.findViewById(android.R.id.content))
                .a("年", "月", "日", null, null, null)
                .a(-30, 0, 30, 0, 0, 0).a();

        // Reports onCancel only when no date was selected during this showing, then resets the
        // flag.
        pickerView.a(dialog -> {
            if (!selected) {
                listener.onCancel();
            }
            selected = false;
        });
    }

    public interface OnTimeSelectListener {

        void onCancel();

        void onTimeSelect(Date date, View v);
    }

}
