// Stand-in for the wheel library's IPickerViewData: the text a wheel shows for an item.
package com.contrarywind.b;

public interface a_2 {
  String a();
}
