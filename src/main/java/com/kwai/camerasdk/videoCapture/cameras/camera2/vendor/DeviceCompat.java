/*
 * Identifies the device vendor and model from static Build fields that are read once when the
 * class loads. It also applies a Samsung-only metering setting to a capture request builder. Brand
 * checks ignore case, and the vivo X9 check keeps its result after the first call.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2.vendor;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;

import com.kwai.camerasdk.log.Log;

public class DeviceCompat {

    private static String brand = android.os.Build.BRAND;
    private static String manufacturer = android.os.Build.MANUFACTURER;
    private static String model =  android.os.Build.MODEL;
    private static Boolean vivoX9Cache = null;
    public static boolean enabled = true;

    /**
     * True when the brand or the manufacturer equals "Samsung", ignoring case; isOppo and isHuawei
     * follow the same pattern.
     */
    public static boolean isSamsung() {
        return (brand != null && manufacturer != null && (brand.compareToIgnoreCase("Samsung") == 0)) ||
                 manufacturer.compareToIgnoreCase("Samsung") == 0;
    }

    public static boolean isOppo() {
        return (brand != null && manufacturer != null && (brand.compareToIgnoreCase("oppo") == 0)) ||
                 manufacturer.compareToIgnoreCase("oppo") == 0;
    }

    public static boolean isHuawei() {
        return (brand != null && manufacturer != null && (brand.compareToIgnoreCase("huawei") == 0)) ||
                manufacturer.compareToIgnoreCase("huawei") == 0;
    }

    /**
     * Brand, manufacturer and model must all match. The answer is stored in vivoX9Cache, so later
     * calls skip the comparisons.
     */
    public static boolean isVivoX9() {
        if (vivoX9Cache == null) {
            vivoX9Cache = brand != null && manufacturer != null && model != null &&
                (brand.compareToIgnoreCase("vivo") == 0) &&
                manufacturer.compareToIgnoreCase("vivo") == 0 &&
                model.compareToIgnoreCase("vivo X9") == 0;
        }
        return vivoX9Cache;
    }

    /**
     * Does nothing unless the builder is non-null, the device is Samsung and the API level is at
     * least Lollipop.
     */
    public static void setMeteringMode(CaptureRequest.Builder builder) {
        if (builder != null && isSamsung() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A RuntimeException from building, reading or setting the vendor key is logged here
            // instead of reaching the caller.
            try {
                SamsungRequestKey<Integer> key = new SamsungRequestKey<>("samsung.android.control.meteringMode", int.class);
                builder.get(key.getKey());
                builder.set(key.getKey(), 2);
            } catch (RuntimeException e) {
                Log.e("CompatibleHelper", "METERING_MODE is not valid");
            }
        }
    }

    /**
     * False only for a Samsung device whose model contains N9500 or G9500; other devices, and
     * Samsung devices with an unknown model, get true.
     */
    public static boolean isNotExcludedSamsung() {
        if (!isSamsung()) {
            return true;
        }

        if (model == null) {
            return true;
        }

        return !model.contains("N9500") && !model.contains("G9500");
    }

}
