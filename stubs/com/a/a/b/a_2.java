// Stand-in for the picker library's OptionsPickerBuilder: collects an options picker's settings, then builds it; look settings are taken and left to the platform wheels.
package com.a.a.b;

import android.content.Context;
import android.view.ViewGroup;

import com.a.a.d.CustomListener;
import com.a.a.d.OnOptionsSelectChangeListener;
import com.a.a.d.OnOptionsSelectListener;
import com.a.a.f.b;
import com.picker.view.config.PickerConfig;

public class a_2 {
  private final Context context;
  private final OnOptionsSelectListener listener;
  private final PickerConfig config = new PickerConfig(PickerConfig.TYPE_OPTIONS);
  private int layoutRes;
  private CustomListener customListener;
  private OnOptionsSelectChangeListener changeListener;
  private int selected1;
  private int selected2;

  public a_2(Context context, OnOptionsSelectListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public a_2 a(int layoutRes, CustomListener customListener) {
    this.layoutRes = layoutRes;
    this.customListener = customListener;
    return this;
  }

  /** Whether the unit labels sit only beside the chosen row. */
  public a_2 a(boolean centerLabel) {
    return this;
  }

  /** Text size of the wheels. */
  public a_2 a(int textSize) {
    return this;
  }

  /** Colour of the chosen row. */
  public a_2 c(int color) {
    return this;
  }

  /** Colour of the other rows. */
  public a_2 d(int color) {
    return this;
  }

  /** Colour of the dividers. */
  public a_2 b(int color) {
    return this;
  }

  /** Horizontal offsets of the three wheels. */
  public a_2 a(int first, int second, int third) {
    return this;
  }

  public a_2 a(float lineSpacing) {
    return this;
  }

  public a_2 a(ViewGroup decorView) {
    config.decorView = decorView;
    return this;
  }

  /** The positions chosen when the picker opens. */
  public a_2 a(int first, int second) {
    this.selected1 = first;
    this.selected2 = second;
    return this;
  }

  public a_2 a(OnOptionsSelectChangeListener changeListener) {
    this.changeListener = changeListener;
    return this;
  }

  public <T> b<T> a() {
    return new b<>(context, config, layoutRes, customListener, listener, changeListener, selected1, selected2);
  }
}
