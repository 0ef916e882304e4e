/*
 * Checks whether the running device appears in a list of "brand(model)" entries, comparing
 * case-insensitively and accepting a brand that matches either Build.BRAND or Build.MANUFACTURER.
 */
package com.kwai.camerasdk.videoCapture.compat.device;

import android.os.Build;

public class DeviceMatcher {

  public static boolean matchesDevice(String[] modelArray) {
    if (modelArray == null) return false;
    String buildBrand = Build.BRAND;
    String buildManuf = Build.MANUFACTURER;
    String buildModel = Build.MODEL;
    if (buildBrand == null || buildManuf == null || buildModel == null) return false;
    // entries have the form "brand(model)"
    for (String model : modelArray) {
      int start = model.indexOf('(');
      int end = model.indexOf(')');
      if (start < 0 || end < 0 || start >= end) continue;

      // Example: "brandA(M1)" gives brand "brandA" and name "M1", and any text after ')' is
      // ignored. A null array element would throw on indexOf.
      String brand = model.substring(0, start);
      String name = model.substring(start + 1, end);
      if ((buildBrand.compareToIgnoreCase(brand) == 0 || buildManuf.compareToIgnoreCase(brand) == 0)
          && buildModel.compareToIgnoreCase(name) == 0) {
        return true;
      }
    }
    return false;
  }
}
