/*
 * Chooses the recording width and height from the stored hardware test result: untested gives
 * {720, 1280}, true gives the hardware pair and false gives the software pair.
 */
package com.valtalix.android.kinder.camera.helper.hardwareEncode;

public class EncodeResolution {

    /**
     * 根据是否硬编可用返回硬编和软编的分辨率。
     *
     * @return int[]{宽, 长}，如{720， 1280}
     */
    public static int[] getResolution() {
        if (EncodeSupport.getHardwareSupport() == null) {
            return new int[]{720, 1280};
        } else if (EncodeSupport.getHardwareSupport()) {
            return EncodeSupport.getHardwareResolution();
        } else {
            return EncodeSupport.getSoftwareResolution();
        }
    }

    /**
     * An untested device (null) counts as supported.
     */
    public static boolean isHardwareSupported() {
        return EncodeSupport.getHardwareSupport() == null || EncodeSupport.getHardwareSupport();
    }
}
