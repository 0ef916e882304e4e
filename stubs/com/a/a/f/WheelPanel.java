// Stand-in for the picker library's wheel views: a row of platform number pickers under the caller's layout.
package com.a.a.f;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.a.a.d.CustomListener;

final class WheelPanel {
  final LinearLayout root;
  final View customView;
  final NumberPicker[] wheels;

  WheelPanel(Context context, ViewGroup parent, int layoutRes, CustomListener customListener, int columns) {
    root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    customView = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, root, false) : null;
    if (customView != null) {
      root.addView(customView);
    }
    // The wheels go in a row of their own below the caller's layout, whereas the library looks for
    // its wheels inside that layout.
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    wheels = new NumberPicker[columns];
    for (int i = 0; i < columns; i++) {
      wheels[i] = new NumberPicker(context);
      wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
      row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
    root.addView(row);
    parent.addView(root);
    if (customListener != null && customView != null) {
      customListener.customLayout(customView);
    }
  }

  /** Shows the labels on the wheel; an empty list leaves it blank. */
  static void setItems(NumberPicker wheel, String[] labels, int selected) {
    wheel.setDisplayedValues(null);
    wheel.setMinValue(0);
    wheel.setMaxValue(Math.max(0, labels.length - 1));
    wheel.setDisplayedValues(labels.length == 0 ? new String[] {""} : labels);
    wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
  }
}
