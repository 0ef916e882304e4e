// Stand-in for the picker library's OnOptionsSelectChangeListener: the positions as the wheels turn.
package com.a.a.d;

public interface OnOptionsSelectChangeListener {
  void onOptionsSelectChanged(int options1, int options2, int options3);
}
