// Stand-in for the picker library's OnDismissListener: told when a picker closes.
package com.a.a.d;

public interface c_2 {
  void a(Object picker);
}
