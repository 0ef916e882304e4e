/*
 * Starts the test service only while EncodeSupport has no stored result. Once the result is known,
 * every call does nothing.
 */
package com.valtalix.android.kinder.camera.helper.hardwareEncode;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the hardware encoder test while this device's result is still unknown. The test runs in
 * HardwareEncodeTestService and stores its result, which EncodeSupport reads afterwards.
 */
public class HardwareEncodeHelper {

    public static void init(Context context) {
        if (EncodeSupport.getHardwareSupport() == null) {
            // A call made before a running test finishes sends the service another start.
            context.startService(new Intent(context, HardwareEncodeTestService.class));
        }
    }
}
