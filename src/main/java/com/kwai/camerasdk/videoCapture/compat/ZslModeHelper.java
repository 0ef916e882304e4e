/*
 * Toggles zero-shutter-lag capture on a legacy Camera.Parameters object through vendor methods
 * found by reflection. It tries a ZSL method pair first and falls back to a ZSD pair or a raw
 * "zsd-mode-values" parameter. Resolved Method objects are cached in static fields, and
 * setZslEnabled picks its path from which getter was cached earlier, so a prior supportsZsl or
 * setZslEnabled call steers later calls to that single path. Every lookup or invocation failure is
 * swallowed and reported as false.
 */
package com.kwai.camerasdk.videoCapture.compat;

import android.hardware.Camera;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class ZslModeHelper {

  /**
   * Cached once getDeclaredMethod succeeds, even if the later invoke fails, and shared by all
   * callers.
   */
  private static Method zslGetMethod = null;
  private static Method zslSetMethod = null;

  private static Method zsdGetMethod = null;
  private static Method zsdSetMethod = null;

  public static boolean supportsZsl(Camera.Parameters params) {
    return hasZslModes(params) || hasZsdModes(params) || hasZsdModeValues(params);
  }

  public static boolean setZslEnabled(Camera.Parameters params, boolean useZsl) {
    String wantMode = useZsl ? "" : "";
    // With no getter cached yet, ZSL is tried first and ZSD only if that returns false.
    if (zslGetMethod != null) {
      return applyZsl(params, wantMode);
    } else if (zsdGetMethod != null) {
      return applyZsd(params, wantMode);
    } else {
      boolean result = applyZsl(params, wantMode);
      if (!result) {
        result = applyZsd(params, wantMode);
      }
      return result;
    }
  }

  private static boolean applyZsl(Camera.Parameters params, String desiredMode) {
    if (hasZslModes(params)) {
      return setZslMode(params, desiredMode);
    }
    return false;
  }

  /**
   * Support requires a non-null mode list that holds both of the checked mode strings.
   */
  @SuppressWarnings("unchecked")
  private static boolean hasZslModes(Camera.Parameters params) {
    try {
      if (zslGetMethod == null) {
        zslGetMethod = Camera.Parameters.class.getDeclaredMethod("getSupportedZSLModes");
      }
      List<String> supportedModes = (List<String>)zslGetMethod.invoke(params);
      return (supportedModes != null) && supportedModes.contains("") && supportedModes.contains("off");
    } catch (Exception e) {
      // Underlying API or driver doesn't offer ZSL
      return false;
    }
  }

  private static boolean setZslMode(Camera.Parameters params, String desiredMode) {
    try {
      if (zslSetMethod == null) {
        zslSetMethod = Camera.Parameters.class.getDeclaredMethod("setZSLMode", String.class);
      }
      zslSetMethod.invoke(params, desiredMode);
      return true;
    } catch (Exception e) {
      // Underlying API or driver doesn't offer ZSL
      return false;
    }
  }

  /**
   * Prefers the reflective ZSD setter and uses the raw parameter only when the reflective mode
   * list does not qualify.
   */
  private static boolean applyZsd(Camera.Parameters params, String desiredMode) {
    if (hasZsdModes(params)) {
      return setZsdMode(params, desiredMode);
    } else if (hasZsdModeValues(params)) {
      return setZsdFallback(params, desiredMode);
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  private static boolean hasZsdModes(Camera.Parameters params) {
    // ZSD probing and setting are skipped below Android M, which returns false before any
    // reflection.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }
    try {
      if (zsdGetMethod == null) {
        zsdGetMethod = Camera.Parameters.class.getDeclaredMethod("getSupportedZSDMode");
      }
      List<String> supportedModes = (List<String>)zsdGetMethod.invoke(params);
      return (supportedModes != null) && supportedModes.contains("") && supportedModes.contains("off");
    } catch (Exception e) {
      // Underlying API or driver doesn't offer ZSD
      return false;
    }
  }

  private static boolean setZsdMode(Camera.Parameters params, String desiredMode) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }
    try {
      if (zsdSetMethod == null) {
        zsdSetMethod = Camera.Parameters.class.getDeclaredMethod("setZSDMode", String.class);
      }
      zsdSetMethod.invoke(params, desiredMode);
      return true;
    } catch (Exception e) {
      // Underlying API or driver doesn't offer ZSD
      return false;
    }
  }

  private static boolean hasZsdModeValues(Camera.Parameters params) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }
    // The raw parameter is a comma-separated list, split into entries and checked for the same two
    // mode strings as the reflective lists.
    String values = params.get("zsd-mode-values");
    if (values != null) {
      String[] valuesArray = values.split(",");
      if (valuesArray != null) {
        List<String> vals = Arrays.asList(valuesArray);
        return (vals != null) && vals.contains("") && vals.contains("off");
      }
    }
    return false;
  }

  /**
   * Writes the parameter only for the two listed current-to-desired transitions and then reports
   * true. Any other combination, or a pre-M device, leaves params unchanged and returns false.
   */
  private static boolean setZsdFallback(Camera.Parameters params, String desiredMode) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }
    if ("".equals(desiredMode) && "off".equals(params.get(""))) {
      params.set("", "");
      return true;
    }
    if ("off".equals(desiredMode) && "".equals(params.get(""))) {
      params.set("", "off");
      return true;
    }
    return false;
  }
}
