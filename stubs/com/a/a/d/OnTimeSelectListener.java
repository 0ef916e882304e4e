// Stand-in for the picker library's OnTimeSelectListener: the date a time picker returns.
package com.a.a.d;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
  void onTimeSelect(Date date, View view);
}
