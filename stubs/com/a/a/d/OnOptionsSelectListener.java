// Stand-in for the picker library's OnOptionsSelectListener: the positions an options picker returns.
package com.a.a.d;

import android.view.View;

public interface OnOptionsSelectListener {
  void onOptionsSelect(int options1, int options2, int options3, View view);
}
