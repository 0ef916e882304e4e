// Stand-in for the picker library's CustomListener: binds the views of a picker's own layout.
package com.a.a.d;

import android.view.View;

public interface CustomListener {
  void customLayout(View view);
}
