// Stand-in for the picker library's OptionsPickerView: two linked wheels, the second listing the items under the first's choice.
package com.a.a.f;

import android.content.Context;
import android.widget.NumberPicker;

import com.a.a.d.CustomListener;
import com.a.a.d.OnOptionsSelectChangeListener;
import com.a.a.d.OnOptionsSelectListener;
import com.picker.view.config.PickerConfig;

import java.util.Collections;
import java.util.List;

public class b<T> extends a_2 {
  private final OnOptionsSelectListener listener;
  private final OnOptionsSelectChangeListener changeListener;
  private final WheelPanel panel;
  private List<T> options1 = Collections.emptyList();
  private List<List<T>> options2 = Collections.emptyList();
  private int selected1;
  private int selected2;

  /** Built by the options picker builder, which has set the config up. */
  public b(Context context, PickerConfig config, int layoutRes, CustomListener customListener,
      OnOptionsSelectListener listener, OnOptionsSelectChangeListener changeListener,
      int selected1, int selected2) {
    super(context);
    this.config = config;
    this.listener = listener;
    this.changeListener = changeListener;
    this.selected1 = selected1;
    this.selected2 = selected2;
    initWindow();
    initContent();
    initBackground();
    initAnimation(config.animationEnabled);
    panel = new WheelPanel(context, contentView, layoutRes, customListener, 2);
    panel.wheels[0].setOnValueChangedListener((wheel, oldValue, newValue) -> {
      this.selected1 = newValue;
      this.selected2 = 0;
      fillSecond();
      changed();
    });
    panel.wheels[1].setOnValueChangedListener((wheel, oldValue, newValue) -> {
      this.selected2 = newValue;
      changed();
    });
  }

  /** The first wheel's items and, for each of them, the second wheel's. */
  public void a(List<T> first, List<List<T>> second) {
    options1 = first;
    options2 = second;
    WheelPanel.setItems(panel.wheels[0], labels(first), selected1);
    selected1 = panel.wheels[0].getValue();
    fillSecond();
  }

  public void a(int option1, int option2, int option3) {
    selected1 = option1;
    selected2 = option2;
    a(options1, options2);
  }

  /** Hands the chosen positions to the listener. */
  public void k() {
    // This stub has only two linked wheels, so the third position is always 0. The library's
    // options picker can link a third wheel and report its position here.
    listener.onOptionsSelect(selected1, selected2, 0, panel.customView);
  }

  private void fillSecond() {
    List<T> items = selected1 < options2.size() ? options2.get(selected1) : Collections.<T>emptyList();
    WheelPanel.setItems(panel.wheels[1], labels(items), selected2);
    selected2 = items.isEmpty() ? 0 : panel.wheels[1].getValue();
  }

  private void changed() {
    if (changeListener != null) {
      changeListener.onOptionsSelectChanged(selected1, selected2, 0);
    }
  }

  private static String[] labels(List<?> items) {
    String[] labels = new String[items.size()];
    for (int i = 0; i < labels.length; i++) {
      Object item = items.get(i);
      labels[i] = item instanceof com.contrarywind.b.a_2 ? ((com.contrarywind.b.a_2) item).a() : String.valueOf(item);
    }
    return labels;
  }
}
