/*
 * Implements the shoot-state contract for still-picture capture, where most recording-segment
 * callbacks are empty. Only handleSticker and startShoot do any work, and needCountDown always
 * reports true. startShoot pulses the capture flash, reads the frame-quality preference, and asks
 * the Westeros service for a picture. On success it saves a JPEG and broadcasts a
 * CapturePictureEvent on the default EventBus.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.util.BitmapUtils;
import com.valtalix.android.kinder.camera.event.CapturePictureEvent;
import com.valtalix.android.kinder.camera.helper.orientation.OrientationListener;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.IWesterosService;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.util.MiuiUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CaptureStateManager implements IShootStateManager {

    @Override
    public void setRecordPartAndTime(int lastPartIndex, float lastPartRecordTime) { }

    @Override
    public void setFollowMode(int maxIndex, float maxRecordTime) { }

    @Override
    public boolean needCountDown() {
        return true;
    }

    @Override
    public void handleSticker(Context context) {
        // The sticker manager is fetched with false and restricted to display type 1 for picture
        // mode.
        BaseStickerManager stickerManager = BaseStickerManager.getManager(false);
        stickerManager.setDisplayTypes(1);
    }

    @Override
    public void handleMusic() {
    }

    @Override
    public void startShoot(Activity activity, IWesterosService service) {
        // The flash is triggered before the capture request so that the short torch pulse overlaps
        // the shot.
        FlashHandler.getInstance().openFlashWhenCapture(service);
        IDataService iDataService = Targaryen.getService(activity, IDataService.class);
        int frameQuality = iDataService.sharedPreferences(activity).frameQualityType();
        if (MiuiUtils.isMiui()){
            // On MIUI devices the stored preference is overridden with 2, so highQuality below is
            // always false there.
            frameQuality = 2;
        }
        String tempPicturePath = StoragePaths.newPicturePath();
        // Only quality type 0 counts as high quality. Any other value, including the forced 2,
        // sends false in the event.
        final boolean highQuality = (frameQuality == 0);
        service.capturePicture(tempPicturePath, false, new IWesterosService.OnCaptureCallback() {
            @Override
            public void onCaptureSuccess(final Bitmap bmp) {
                int orientation = OrientationListener.getInstance().getOrientation();
                int rotation = ResolutionRatioService.getInstance().getCurResolutionRatio();
                // The bitmap is written to the same path that was given to capturePicture, and
                // that path also goes into the event.
                BitmapUtils.saveBitmap(bmp, new File(tempPicturePath), Bitmap.CompressFormat.JPEG);
                // The event carries the current orientation and the current resolution ratio, read
                // when capture succeeds rather than when it was requested.
                EventBus.getDefault().post(new CapturePictureEvent(0, bmp, highQuality, orientation, rotation,tempPicturePath));
            }

            @Override
            public void onCaptureError() {
            }
        });
    }

    @Override
    public void deleteLastSegment() { }

    @Override
    public void cancelSegmentRecord(Activity activity, IWesterosService service) { }

    @Override
    public void toEditIfEnable(Activity activity, IWesterosService service) { }

    @Override
    public void toStickerLayout() { }

    @Override
    public void dispose() { }

    @Override
    public void deleteTargetSegment(int index) { }

    @Override
    public void resetStatus() { }

    @Override
    public void onPause(Activity activity, IWesterosService service) { }
}
