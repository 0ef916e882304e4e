/*
 * Coordinates the camera screen's shoot mode and hands shooting actions to a mode-specific state
 * manager. The segment count, record time and mode are read from shared preferences at
 * construction. switchShootState then builds a CaptureStateManager or a RecordStateManager and
 * gives it those values, and most public calls forward to that object together with the bound
 * activity and the camera service. The camera service is fetched lazily by isShootManagerValid and
 * then cached, so the methods that use it depend on that check having succeeded first.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.app.Activity;
import android.util.Log;

import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.manager.lifecycle.ActivityLifeCycleService;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.IWesterosService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.WesterosService;
import com.velbeno.utility.AppConfig;

public class ShootManager {
    private static final String TAG = "ShootManager";
    protected Activity mBindActivity;
    private OnRecordListener mOnRecordListener;
    protected int mRecordPart;
    protected float mRecordTime;
    protected int mShootMode;
    private OnShootModeChangeListener mOnShootModeChangeListener;
    /**
     * Replaced on every mode switch and set by both constructors. All shooting calls go to
     * whichever instance is current.
     */
    private IShootStateManager mShootStateManager;
    /**
     * Null until westerosServiceValid finds it; after that it is cached and never fetched again.
     */
    private IWesterosService mWesterosService;
    private boolean isOnFollowMode;
    /**
     * Set by onHiddenChange; while it is true, startShoot does nothing.
     */
    private boolean mSelfHidden;

    /**
     * Reads part, time and mode from preferences, mapping any stored mode other than 0 to record
     * mode, then builds the matching state manager.
     */
    public ShootManager(Activity bindActivity, OnRecordListener onRecordListener) {
        mBindActivity = bindActivity;
        mOnRecordListener = onRecordListener;
        mRecordPart = Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).getRecordPart();
        mRecordTime = Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).getRecordTime();
        // 0 is capture mode, 1 is record mode
        mShootMode = Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).getShootMode() == 0 ? 0 : 1;
        switchShootState();
    }

    public ShootManager(Activity bindActivity, OnRecordListener onRecordListener, boolean isCaptureMode) {
        // Persists the requested mode first, so a later ShootManager built with the two-argument
        // constructor starts in the same mode.
        Targaryen.getService(bindActivity, IDataService.class).sharedPreferences(bindActivity).setShootMode(isCaptureMode ? 0 : 1);
        mBindActivity = bindActivity;
        mOnRecordListener = onRecordListener;
        mRecordPart = Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).getRecordPart();
        mRecordTime = Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).getRecordTime();
        mShootMode = isCaptureMode ? 0 : 1;
        switchShootState();
    }

    public void reset() {
        mShootStateManager.resetStatus();
    }

    /**
     * The order matters. The mode field is updated before the flash handler and the new state
     * manager use it, then the saved preview ratio is applied again, the choice is persisted, and
     * the listener gets true when the new mode is capture.
     */
    public void switchShootMode(boolean recordMode) {
        mShootMode = recordMode ? 1 : 0;
        FlashHandler.getInstance().switchShootMode(mShootMode, mWesterosService);
        switchShootState();
        switchResolutionRatioIfNeed();
        Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).setShootMode(recordMode ? 1 : 0);
        if (mOnShootModeChangeListener != null) {
            mOnShootModeChangeListener.onShootModeChange(recordMode ? false : true);
        }
    }

    public void setShootModeChangeListener(OnShootModeChangeListener onShootModeChangeListener) {
        mOnShootModeChangeListener = onShootModeChangeListener;
    }

    /**
     * Disposes the old manager before creating the new one. It gives the new one the current
     * in-memory part and time, so a switch keeps follow-mode or uncached values rather than
     * rereading preferences.
     */
    private void switchShootState() {
        if (mShootStateManager != null) {
            mShootStateManager.dispose();
            mShootStateManager = null;
        }

        mShootStateManager = mShootMode == 0 ? new CaptureStateManager() : new RecordStateManager(mOnRecordListener);
        mShootStateManager.setRecordPartAndTime(mRecordPart, mRecordTime);
        mShootStateManager.handleMusic();
        mShootStateManager.handleSticker(mBindActivity);
    }

    /**
     * Applies the saved preview ratio to the activity again after a mode switch.
     */
    private void switchResolutionRatioIfNeed() {
        Log.d("shoot", "switchResolution");
        int ratioMode = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).getResolutionRatioMode();

        // no saved ratio mode, fall back to 3
        if (ratioMode == -1) {
            ratioMode = 3;
        }

        ResolutionRatioService.getInstance().switchPreviewMode(mBindActivity, ratioMode);
    }

    /**
     * With cache set to false, the new values last only until exitFollowMode or a new ShootManager
     * reloads them from preferences.
     */
    public void setRecordPartAndTime(int recordPart, float recordTime, boolean cache) {
        mRecordPart = recordPart;
        mRecordTime = recordTime;
        mShootStateManager.setRecordPartAndTime(mRecordPart, mRecordTime);

        if (cache) {
            Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).setRecordTime(recordTime);
            Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).setRecordPart(recordPart);
        }
    }

    /**
     * Overrides part and time without persisting them; exitFollowMode restores the saved values.
     */
    public void setFollowMode(int recordPart, float recordTime) {
        isOnFollowMode = true;
        mRecordPart = recordPart;
        mRecordTime = recordTime;
        mShootStateManager.setFollowMode(mRecordPart, mRecordTime);
    }

    /**
     * Reloads part and time from preferences, discarding any values set by setFollowMode or by
     * setRecordPartAndTime with cache set to false.
     */
    public void exitFollowMode() {
        isOnFollowMode = false;
        mRecordPart = Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).getRecordPart();
        mRecordTime = Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).getRecordTime();
        mShootStateManager.setRecordPartAndTime(mRecordPart, mRecordTime);
    }

    public float getRecordTime() {
        return mRecordTime;
    }

    public int getRecordPart() {
        return mRecordPart;
    }

    public int getShootMode() {
        return mShootMode;
    }

    private boolean westerosServiceValid() {
        if (mWesterosService == null) {
            mWesterosService = Targaryen.getService(mBindActivity, ActivityLifeCycleService.class).getBindActivityLifeCycleService(mBindActivity, WesterosService.class);
        }
        return mWesterosService != null;
    }

    /**
     * Must return true before isInPreviewMode or getCameraState is called, since only
     * westerosServiceValid assigns mWesterosService.
     */
    public boolean isShootManagerValid() {
        return westerosServiceValid();
    }

    public boolean isInPreviewMode() {
        return mWesterosService.getCameraState() == CameraController.CameraState.PreviewState;
    }

    public CameraController.CameraState getCameraState() {
        return mWesterosService.getCameraState();
    }

    public boolean needShowShootGuide() {
        return Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).getGridGuideStatus();
    }

    /**
     * True only when the state manager allows a countdown and the stored timer type is not 0.
     */
    public boolean needCountDown() {
        return mShootStateManager.needCountDown() && Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).timeToShootType() != 0;
    }

    /**
     * Capture mode always yields 0. In record mode the stored timer type maps 0 to 0, 1 to 3 and 2
     * to 7, and any other type keeps the initial 0. For example, type 2 in record mode returns 7.
     */
    public int getCountDownTime() {
        int typeTime = 0;

        if (mShootMode == 0) {
            return typeTime;
        }

        switch (Targaryen.getService(mBindActivity, IDataService.class).sharedPreferences(mBindActivity).timeToShootType()) {
            case 0:
                typeTime = 0;
                break;
            case 1:
                typeTime = 3;
                break;
            case 2:
                typeTime = 7;
                break;
        }

        return typeTime;
    }

    public boolean isFollowMode() {
        return isOnFollowMode;
    }

    public boolean isFollowModeNeedCountDown() {
        return mShootStateManager.needCountDown();
    }

    /**
     * Ignored while the screen is hidden. The cached camera service is passed as it is, so
     * isShootManagerValid is expected to have resolved it already.
     */
    public void startShoot() {
        if (!mSelfHidden) {
            mShootStateManager.startShoot(mBindActivity, mWesterosService);
        }
    }

    public void deleteLastSegment() {
        mShootStateManager.deleteLastSegment();
    }

    public void cancelSegmentRecord() {
        if (isShootManagerValid()) {
            mShootStateManager.cancelSegmentRecord(mBindActivity, mWesterosService);
        }
    }

    public void toEditIfEnable() {
        mShootStateManager.toEditIfEnable(mBindActivity, mWesterosService);
    }

    public void toStickerLayout() {
        mShootStateManager.toStickerLayout();
    }

    public int shootState() {
        return mShootMode;
    }

    /**
     * Disposes the current state manager without clearing the reference to it.
     */
    public void dispose() {
        mShootStateManager.dispose();
    }

    /**
     * Pauses the flash handler when hidden and resumes it when shown, in both cases using the
     * cached camera service.
     */
    public void onHiddenChange(boolean selfHidden) {
        mSelfHidden = selfHidden;
        if (mSelfHidden) {
            FlashHandler.getInstance().pause(mWesterosService);
        } else {
            FlashHandler.getInstance().resume(mWesterosService);
        }
    }

    /**
     * Valid only in record mode. In capture mode the state manager is a CaptureStateManager and
     * the cast throws ClassCastException.
     */
    public long getRemakeVideoDuration(int recordAmount) {
        return ((RecordStateManager) mShootStateManager).getRemakeVideoLength(recordAmount);
    }

    public void deleteTargetSegment(int deleteSegmentIndex) {
        mShootStateManager.deleteTargetSegment(deleteSegmentIndex);
    }

    public void onPause() {
        if (isShootManagerValid()) {
            mShootStateManager.onPause(mBindActivity, mWesterosService);
        }
    }

    /**
     * Called after switchShootMode; the flag is true when the new mode is capture.
     */
    public interface OnShootModeChangeListener {
        void onShootModeChange(boolean isCaptureMode);
    }

    /**
     * Progress callbacks given to each RecordStateManager; a CaptureStateManager is built without
     * them.
     */
    public interface OnRecordListener {

        void onStart(int part);

        void onSegmentStart(int part);

        void onSegmentUpdateProgress(int part, float recordPercent);

        void onSegmentFinish(int part, int length, long time);

        void onFinish(int length, boolean isEnough);

        void onDeleteSegmentSuccess(boolean isDeleteAll, int lastPart, int lastPartCount, int recordLength, long recordTime);

        void onRemakeFinish();

    }
}
