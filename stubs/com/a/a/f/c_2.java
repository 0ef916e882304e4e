// Stand-in for the picker library's TimePickerView: year, month and day wheels within a date range.
package com.a.a.f;

import android.content.Context;
import android.widget.NumberPicker;

import com.a.a.d.CustomListener;
import com.a.a.d.OnTimeSelectListener;
import com.picker.view.config.PickerConfig;

import java.util.Calendar;

public class c_2 extends a_2 {
  private final OnTimeSelectListener listener;
  private final Calendar start;
  private final Calendar end;
  private final String[] labels;
  private final WheelPanel panel;

  /** Built by the time picker builder, which has set the config up. */
  public c_2(Context context, PickerConfig config, int layoutRes, CustomListener customListener,
      OnTimeSelectListener listener, Calendar start, Calendar end, String[] labels) {
    super(context);
    this.config = config;
    this.listener = listener;
    this.start = start;
    this.end = end;
    this.labels = labels;
    initWindow();
    initContent();
    initBackground();
    initAnimation(config.animationEnabled);
    // This builds year, month and day wheels only, unlike the library's TimePickerView, which can
    // also show hour, minute and second wheels when configured.
    panel = new WheelPanel(context, contentView, layoutRes, customListener, 3);
    NumberPicker.OnValueChangeListener relabel = (wheel, oldValue, newValue) -> a(selected());
    panel.wheels[0].setOnValueChangedListener(relabel);
    panel.wheels[1].setOnValueChangedListener(relabel);
    // The wheels start on the range's end here, while the library starts on the current time when
    // no date is set.
    a(end);
  }

  /** Moves the wheels to the date, kept within the range; null moves them to the range's end. */
  public void a(Calendar date) {
    // Null moves to the range's end in this stub, while the library's setDate with null shows the
    // current time.
    Calendar target = date == null ? (Calendar) end.clone() : (Calendar) date.clone();
    if (target.before(start)) {
      target = (Calendar) start.clone();
    } else if (target.after(end)) {
      target = (Calendar) end.clone();
    }
    int year = target.get(Calendar.YEAR);
    int month = target.get(Calendar.MONTH);
    int day = target.get(Calendar.DAY_OF_MONTH);
    fill(panel.wheels[0], start.get(Calendar.YEAR), end.get(Calendar.YEAR), year, label(0));
    int firstMonth = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) : 0;
    int lastMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : 11;
    fill(panel.wheels[1], firstMonth + 1, lastMonth + 1, month + 1, label(1));
    Calendar first = Calendar.getInstance();
    first.clear();
    first.set(year, month, 1);
    int firstDay = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH)
        ? start.get(Calendar.DAY_OF_MONTH) : 1;
    int lastDay = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH)
        ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
    fill(panel.wheels[2], firstDay, lastDay, day, label(2));
  }

  /** Hands the date on the wheels to the listener. */
  public void k() {
    listener.onTimeSelect(selected().getTime(), panel.customView);
  }

  private Calendar selected() {
    int year = value(panel.wheels[0]);
    int month = value(panel.wheels[1]) - 1;
    Calendar first = Calendar.getInstance();
    first.clear();
    first.set(year, month, 1);
    int day = Math.min(value(panel.wheels[2]), first.getActualMaximum(Calendar.DAY_OF_MONTH));
    Calendar date = Calendar.getInstance();
    date.clear();
    date.set(year, month, day);
    return date;
  }

  private String label(int column) {
    return labels != null && labels.length > column && labels[column] != null ? labels[column] : "";
  }

  private static void fill(NumberPicker wheel, int from, int to, int selected, String label) {
    String[] texts = new String[Math.max(0, to - from + 1)];
    for (int i = 0; i < texts.length; i++) {
      texts[i] = (from + i) + label;
    }
    wheel.setTag(from);
    WheelPanel.setItems(wheel, texts, selected - from);
  }

  private static int value(NumberPicker wheel) {
    return (Integer) wheel.getTag() + wheel.getValue();
  }
}
