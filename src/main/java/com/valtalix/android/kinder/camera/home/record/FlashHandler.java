/*
 * Holds the flash state for the whole app as a lazily created singleton and applies it to the
 * Westeros service. Shoot mode 0 uses a capture flag, shoot mode 1 uses a record flag, and while
 * mCameraFace is true the flash is always treated as off. The record flash is a steady torch,
 * while the capture flash is only a 300 unit torch pulse fired in openFlashWhenCapture. init loads
 * all four values from shared preferences and should run before any other call; otherwise they
 * stay false and 0.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.content.Context;

import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.IWesterosService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FlashHandler {
    private boolean mRecordFlashOpen;
    private boolean mCaptureFlashOpen;
    private boolean mCameraFace;
    private int mShootMode;
    private Disposable mFlashDisposable;

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * without explicit locking.
     */
    private static class FlashHandlerHolder {
        private static FlashHandler mFlashHandler = new FlashHandler();
    }

    public static FlashHandler getInstance() {
        return FlashHandlerHolder.mFlashHandler;
    }

    public void init(Context context) {
        mCameraFace = Targaryen.getService(context, IDataService.class).sharedPreferences(context).cameraFacing();
        mCaptureFlashOpen = Targaryen.getService(context, IDataService.class).sharedPreferences(context).isCaptureFlashOpen();
        mRecordFlashOpen = Targaryen.getService(context, IDataService.class).sharedPreferences(context).isRecordFlashOpen();
        mShootMode = Targaryen.getService(context, IDataService.class).sharedPreferences(context).getShootMode();
    }

    /**
     * Only the flags are cleared; the hardware flash mode is not changed here.
     */
    public void resetFlash() {
        mRecordFlashOpen = false;
        mCaptureFlashOpen = false;
    }

    /**
     * Any shoot mode other than 0 or 1 reports false.
     */
    public boolean getFlashState() {
        boolean open = false;
        if (!mCameraFace) {
            if (mShootMode == 0) {
                open = mCaptureFlashOpen;
            } else if (mShootMode == 1) {
                open = mRecordFlashOpen;
            }
        }
        return open;
    }

    public void switchShootMode(int shootMode, IWesterosService westerosService) {
        // Entering mode 0 always switches the hardware off, because capture flash is only pulsed
        // during a shot.
        if (shootMode == 0) {
            westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
            mShootMode = 0;
        }
        if (shootMode == 1) {
            // Entering mode 1 turns the torch on only when the record flag is set and mCameraFace
            // is false. It never turns the torch off. A value other than 0 or 1 leaves mShootMode
            // unchanged.
            if (mRecordFlashOpen && !mCameraFace) {
                westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
            }
            mShootMode = 1;
        }
    }

    public void switchCameraFace(boolean cameraFace, IWesterosService westerosService) {
        mCameraFace = cameraFace;
        if (mCameraFace) {
            westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
        } else {
            // Switching back with mCameraFace false turns on the torch again only in record mode
            // with the record flag set.
            if (mShootMode == 1 && mRecordFlashOpen) {
                westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
            }
        }
    }

    public void switchFlash(Context context, IWesterosService westerosService) {
        if (!mCameraFace) {
            if (mShootMode == 0) {
                // In capture mode the toggle is only remembered, and the hardware is held off
                // until openFlashWhenCapture fires.
                mCaptureFlashOpen = !mCaptureFlashOpen;
                westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
            }
            if (mShootMode == 1) {
                mRecordFlashOpen = !mRecordFlashOpen;
                if (mRecordFlashOpen) {
                    westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
                } else {
                    westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
                }
            }
        }
    }

    public void openFlashWhenCapture(IWesterosService westerosService) {
        boolean flash = !mCameraFace && mCaptureFlashOpen;
        if (flash) {
            westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
            // The pulse is turned off on the main thread after the timer fires. dispose cancels a
            // pending turn-off.
            mFlashDisposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF));
        }
    }

    /**
     * Pausing always forces the flash off without touching the stored flags, so resume can turn it
     * on again.
     */
    public void pause(IWesterosService westerosService) {
        if (westerosService != null) {
            westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
        }
    }

    public void resume(IWesterosService westerosService) {
        // Only record mode with its flag set gets the torch back; capture mode stays off until the
        // next shot.
        if (!mCameraFace) {
            if (mShootMode == 1) {
                boolean isOpenFlash = mRecordFlashOpen;
                if (isOpenFlash) {
                    westerosService.setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
                }
            }
        }
    }

    public void dispose(){
        if (mFlashDisposable != null){
            mFlashDisposable.dispose();
            mFlashDisposable = null;
        }
    }

}
