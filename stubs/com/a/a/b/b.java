// Stand-in for the picker library's TimePickerBuilder: collects a date picker's settings, then builds it; look settings are taken and left to the platform wheels.
package com.a.a.b;

import android.content.Context;
import android.view.ViewGroup;

import com.a.a.d.CustomListener;
import com.a.a.d.OnTimeSelectListener;
import com.a.a.f.c_2;
import com.picker.view.config.PickerConfig;

import java.util.Calendar;

public class b {
  private final Context context;
  private final OnTimeSelectListener listener;
  private final PickerConfig config = new PickerConfig(PickerConfig.TYPE_TIME);
  private Calendar start;
  private Calendar end;
  private int layoutRes;
  private CustomListener customListener;
  private String[] labels;

  public b(Context context, OnTimeSelectListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /** The first and last day that can be picked. */
  public b a(Calendar start, Calendar end) {
    this.start = start;
    this.end = end;
    return this;
  }

  public b a(int layoutRes, CustomListener customListener) {
    this.layoutRes = layoutRes;
    this.customListener = customListener;
    return this;
  }

  /** Whether it shows as a dialog of its own. */
  public b b(boolean dialog) {
    // The flag is ignored in this stub, so the picker is always laid over the content view. In the
    // library, passing true makes the time picker show in a dialog of its own.
    return this;
  }

  /** Text size of the wheels. */
  public b a(int textSize) {
    return this;
  }

  /** Colour of the chosen row. */
  public b c(int color) {
    return this;
  }

  /** Colour of the other rows. */
  public b d(int color) {
    return this;
  }

  /** Colour of the dividers. */
  public b b(int color) {
    return this;
  }

  /** Whether the unit labels sit only beside the chosen row. */
  public b a(boolean centerLabel) {
    return this;
  }

  public b a(float lineSpacing) {
    return this;
  }

  public b a(ViewGroup decorView) {
    config.decorView = decorView;
    return this;
  }

  /** Unit labels of year, month, day, hour, minute, second. */
  public b a(String year, String month, String day, String hours, String minutes, String seconds) {
    labels = new String[] {year, month, day, hours, minutes, seconds};
    return this;
  }

  /** Horizontal offsets of the six wheels. */
  public b a(int year, int month, int day, int hours, int minutes, int seconds) {
    return this;
  }

  public c_2 a() {
    Calendar from = start;
    if (from == null) {
      from = Calendar.getInstance();
      from.set(1900, Calendar.JANUARY, 1);
    }
    // With no end set, the range ends today in this stub. The library's default range runs to the
    // year 2100.
    Calendar to = end != null ? end : Calendar.getInstance();
    return new c_2(context, config, layoutRes, customListener, listener, from, to, labels);
  }
}
