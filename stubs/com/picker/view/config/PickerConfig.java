// Stand-in for the picker library's options: where a picker is shown, the colour behind it and whether a tap outside or Back closes it.
package com.picker.view.config;

import android.view.ViewGroup;

public class PickerConfig {
  public static final int TYPE_OPTIONS = 1;
  public static final int TYPE_TIME = 2;

  public final int type;
  /** The view the picker is laid over; the activity's content view as a rule. */
  public ViewGroup decorView;
  /** The colour of the area around the picker. */
  public int backgroundColor = 0x60000000;
  /** Whether a tap outside the picker or Back closes it. */
  public boolean animationEnabled = true;

  public PickerConfig(int type) {
    this.type = type;
  }
}
