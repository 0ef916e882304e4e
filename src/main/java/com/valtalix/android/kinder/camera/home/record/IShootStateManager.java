/*
 * Defines the shoot-state contract that the screen calls for each capture or record mode.
 * CaptureStateManager fills it in for still pictures, leaving the segment and recording calls
 * empty.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.app.Activity;
import android.content.Context;

import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.IWesterosService;

public interface IShootStateManager {

    void setRecordPartAndTime(int lastPartIndex,float lastPartRecordTime);

    void setFollowMode(int actualRecordTime,float maxRecordTime);

    boolean needCountDown();

    void handleSticker(Context context);

    void handleMusic();

    /**
     * Implementations start the shot through the given Westeros service. The capture version
     * delivers its result only through a posted event.
     */
    void startShoot(Activity activity, IWesterosService westerosService);

    void deleteLastSegment();

    void deleteTargetSegment(int id);

    void cancelSegmentRecord(Activity activity, IWesterosService westerosService);

    void toEditIfEnable(Activity activity, IWesterosService westerosService);

    void toStickerLayout();

    void resetStatus();

    void dispose();

    void onPause(Activity activity, IWesterosService westerosService);
}
