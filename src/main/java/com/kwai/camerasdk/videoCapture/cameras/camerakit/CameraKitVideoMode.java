/*
 * Offers a CameraKit session type and a process-wide check of whether the CameraKit library can be
 * used on this device. All session behaviour comes from CameraKitSession; the constructor only
 * forwards its arguments.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.huawei.camera.camerakit.CameraKit;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.CameraOptions;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;

@TargetApi(Build.VERSION_CODES.P)
public class CameraKitVideoMode extends CameraKitSession {

    /**
     * The first call decides: a null instance or any Throwable, errors included, gives false. The
     * answer is cached in supportCache, so later calls return it without touching CameraKit, even
     * when passed another Context.
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean isSupported(Context context) {
        if (supportCache != null) {
            return supportCache;
        }

        boolean support = false;
        try {
            CameraKit cameraKit = CameraKit.getInstance(context);
            if (cameraKit != null) {
                support = true;
            }
        } catch (Throwable throwable) {
            Log.d("CameraKitVideoMode", "" + throwable);
        }
        supportCache = support;
        return supportCache;
    }

    /**
     * Null means not yet checked; only isSupported writes it, and it is never cleared.
     */
    private static Boolean supportCache = null;

    public CameraKitVideoMode(CameraKitSession sourceSession, Context context, CameraSession.CameraSessionListener
            sessionListener, CameraSession.CameraSessionOptions options,
                              ResolutionRequest requestedResolution, CameraOptions cameraOptions) {
        super(sourceSession, context, sessionListener, options, requestedResolution, cameraOptions);
    }
}
