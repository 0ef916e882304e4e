/*
 * Shows a live stream in a draggable overlay window that floats above other apps, run as an
 * Android service. Static helpers start the service with the room ids, or send a show/hide type to
 * it, and the static isRunning flag and ids let other screens check or close the float without a
 * reference to the instance. On the first start the window is sized from the aspect ratio, the
 * player view is inflated if overlay permission is granted, and the room is entered through the
 * shared player controller with this service as the listener. Stream SDK callbacks then drive
 * loading, playback URLs and logging, and onDestroy reports how long the stream was watched after
 * the connection was established.
 */
package com.valtalix.android.kinder.liveroom;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.gzone.live.opensdk.interfaces.ILivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKListener;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.gzone.live.opensdk.model.message.QLiveDataBundle;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.liveroom.presenter.LivePlayerPresenter;
import com.valtalix.android.kinder.log.LogReporter;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.ActionLog;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.utils.FloatPermissionUtils;
import com.velbeno.utility.NetworkUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮窗直播播放,可拖拽
 */
public class LiveWindowService extends Service implements LivePlaySDKListener {
    /**
     * Static so callers can query or close the float; set true in showWindow and cleared only in
     * onDestroy, so a second start while it is true is treated as a show/hide command.
     */
    private static boolean isRunning = false;
    /**
     * Ids of the current room, written by onStartCommand and updateStreamInfo and read by the
     * static closeFloat, reports and log lines.
     */
    private static String anchorId, streamId;
    /**
     * The hashCode suffix tells apart log lines from different service instances.
     */
    private final String logTag = "LiveWindowService_LiveTAG@" + hashCode();
    /**
     * Filled by ButterKnife.bind in showWindow; stays null when overlay permission was missing and
     * no view was inflated.
     */
    @BindView(R.id.iv_close)
    View mCloseView;
    private WindowManager windowManager;
    private View rootView;
    private LivePlayerPresenter presenter;
    /**
     * One params object shared by the sizing in onStartCommand, the drag listener and the snap
     * animation; each updateViewLayout applies its current x and y.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set by the drag listener once the finger has moved more than 5 px from the down point; the
     * root click handler reads it so the end of a drag does not open the room.
     */
    private boolean isMoving;
    /**
     * Width divided by height of the stream, taken from the intent with 1.0 as default.
     */
    private float ratio;
    /**
     * Wall-clock time when the connection was established; zero means not connected or already
     * reported, and reportWatchDuration uses it as its guard.
     */
    private long connectStartMillis;

    public static boolean isRunning() {
        return isRunning;
    }

    /**
     * Exits the room and releases the shared player before stopping the service; stopService leads
     * to onDestroy, which reports watch time and clears isRunning. Returns false and does nothing
     * when no float is running.
     */
    public static boolean closeFloat() {
        if (isRunning) {
            LogManager.logDebug("LiveWindow_LiveTAG", "closeFloat");
            LivePlayerController.getInstance().exitRoom(anchorId, streamId, 0);
            LivePlayerController.getInstance().releasePlayer();
            Intent intent = new Intent(KwaiApp.getAppContext(), LiveWindowService.class);
            KwaiApp.getAppContext().stopService(intent);
            return true;
        }
        return false;
    }

    /**
     * 如果是悬浮窗模式，背屏显示内容会toast，直接返回true;
     */
    public static boolean showFloatBlockToast() {
        if (isRunning) {
            ToastUtil.showToast(R.string.float_live_block);
            return true;
        }
        return false;
    }

    /**
     * Only acts on a running service; onStartCommand maps type 1 to hiding the view and type 2 to
     * showing it, so isNoWindow=true makes the float visible again.
     */
    public static void startWithWindowType(Context context, boolean isNoWindow) {
        if (isRunning) {
            Intent intent = new Intent(context, LiveWindowService.class);
            if (isNoWindow) {
                intent.putExtra("type", 2);
            } else {
                intent.putExtra("type", 1);
            }
            context.startService(intent);
        }
    }

    /**
     * Starts when at least one id is non-empty. If the service is already running, onStartCommand
     * ignores these extras and reads a missing type as 0, which changes nothing.
     */
    public static void startFloat(String anchorId, String streamId, float ratio) {
        if (!TextUtils.isEmpty(anchorId) || !TextUtils.isEmpty(streamId)) {
            LogManager.logDebug("LiveWindow_LiveTAG", "start->" + anchorId);
            Context appContext = KwaiApp.getAppContext();
            Intent intent = new Intent(appContext, LiveWindowService.class);
            intent.putExtra("ext_anchor_id", anchorId);
            intent.putExtra("ext_streamer_id", streamId);
            intent.putExtra("ratio", ratio);
            appContext.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        LogManager.logDebug(logTag, "onCreate sdk ver " + Build.VERSION.SDK_INT);
        // Overlay window type by API level: from Android O (26) on, app overlays use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;// 系统提示类型,重要
        }
        // Top-left gravity makes layoutParams.x and y offsets from the screen's top-left corner,
        // which the drag and snap math depend on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_TOUCH_MODAL lets touches outside the small window reach whatever is underneath, and
        // NOT_FOCUSABLE keeps key input with the app below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a system restart of the service, is passed on without setting
        // anything up.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (!isRunning) {
            connectStartMillis = 0;
            anchorId = intent.getStringExtra("ext_anchor_id");
            streamId = intent.getStringExtra("ext_streamer_id");
            ratio = intent.getFloatExtra("ratio", 1.0f);
            LogManager.logDebug(logTag, "onStartCommand->" + anchorId + "," + streamId);
            // The longer side is fixed at 213 dp. Example: with 3x density that is 639 px; ratio
            // 1.78 gives width 639 and height 639/1.78 ≈ 359, while ratio 0.5625 gives height 639
            // and width ≈ 359.
            if (ratio > 1.0f) {
                layoutParams.width = ScreenUtils.dpToPx(213.0F);
                layoutParams.height = (int) ((float) layoutParams.width / ratio);
            } else {
                layoutParams.height = ScreenUtils.dpToPx(213.0F);
                layoutParams.width = (int) ((float) layoutParams.height * ratio);
            }
            // Starts flush with the right edge and centered vertically.
            layoutParams.x = ScreenUtils.getScreenWidth() - layoutParams.width;
            layoutParams.y = ScreenUtils.getScreenHeight() / 2 - layoutParams.height / 2;

            // With both ids empty no window is shown and isRunning stays false, but the open event
            // is still logged.
            if (!TextUtils.isEmpty(anchorId) || !TextUtils.isEmpty(streamId)) {
                showWindow();
            }
            Bundle bundle = new Bundle();
            bundle.putString("kwaiID", anchorId);
            bundle.putString("liveID", streamId);
            EventLogger.logEvent("LIVE_WINDOW", bundle);
        } else {
            // A missing type reads as 0 and leaves visibility as it is.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                ViewUtils.makeInvisible(rootView);
            } else if (type == 2) {
                ViewUtils.show(rootView);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogManager.logInfo(logTag, "onDestroy");
        // Runs before isRunning is cleared and only sends anything if the connection had been
        // established.
        reportWatchDuration();
        isRunning = false;
        // rootView is null when permission was missing, so presenter and window cleanup happen
        // only when showWindow created them.
        if (rootView != null) {
            presenter.destroy();
            windowManager.removeView(rootView);
            rootView = null;
        }
    }

    /**
     * Used by the close button and by onLiveStop; stopSelf leads to onDestroy, which reports watch
     * time and removes the view.
     */
    public void closeWindow() {
        LogManager.logInfo(logTag, "close");
        LivePlayerController.getInstance().exitRoom(anchorId, streamId, 0);
        LivePlayerController.getInstance().releasePlayer();
        stopSelf();
    }

    private void showWindow() {
        isRunning = true;
        // Without overlay permission no view is added, yet isRunning is still set and the room is
        // still entered below.
        boolean isRequestPermission = FloatPermissionUtils.hasPermission(this);
        if (isRequestPermission) {
            rootView = LayoutInflater.from(this).inflate(R.layout.layout_live_float, null);
            // Binds mCloseView, so it must run before its click listener is set.
            ButterKnife.bind(this, rootView);

            presenter = new LivePlayerPresenter();
            presenter.create(rootView);
            presenter.bind(new Object[0]);
            // Uses the size and position computed in onStartCommand.
            windowManager.addView(rootView, layoutParams);
            rootView.setOnTouchListener(new WindowDragListener());
            mCloseView.setOnClickListener((v) -> {
                // Taps while the float is hidden by a type 1 command are ignored.
                if (rootView == null || rootView.getVisibility() != View.INVISIBLE) {
                    closeWindow();
                }
            });
            rootView.setOnClickListener((v) -> {
                LogManager.logInfo(logTag, "rootView click isMoving->" + isMoving);
                if (rootView == null || rootView.getVisibility() != View.INVISIBLE) {
                    // A tap opens the full room with channel 7, the same channel the watch reports
                    // use; the release of a drag is skipped.
                    if (!isMoving) {
                        LiveRoomActivity.startSingleRoom(null, anchorId, streamId, 7);
                        Bundle bundle = new Bundle();
                        bundle.putString("kwaiID", anchorId);
                        bundle.putString("liveID", streamId);
                        EventLogger.logClick("CLICK_LIVE_WINDOW_JOIN", bundle);
                    }
                }
            });
        }

        // Registers this service as the listener for the room's connection and stream callbacks.
        LivePlayerController.getInstance().enterRoom(anchorId, streamId, this);
    }

    @Override
    public void onPreConnectStart() {
        logWithIds("onPreConnectStart");
        if (presenter != null) {
            presenter.showLoading();
        }
    }

    @Override
    public void onPreConnectSuccess(@NonNull RoomHandler.LiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo != null) {
            // Stores the server's ids before logging and playing so later reports use them.
            updateStreamInfo(liveRoomInfo);
            if (presenter != null) {
                presenter.hideLoading();
            }
            logWithIds("onPreConnectSuccess " + liveRoomInfo.getLiveStreamId() + " url="
                    + (liveRoomInfo.getLivePlayUrls() != null
                    ? liveRoomInfo.getLivePlayUrls().get(ILivePlaySDK.ResolutionType.STANDARD) : null));
            // Plays the STANDARD resolution entry of the URL map, if the map is present.
            if (presenter != null && liveRoomInfo.getLivePlayUrls() != null) {
                presenter.playUrls(liveRoomInfo.getLivePlayUrls().get(ILivePlaySDK.ResolutionType.STANDARD));
            }
        }
    }

    /**
     * Overwrites the static ids only with non-empty values, so a partial room info never blanks a
     * known id.
     */
    private void updateStreamInfo(RoomHandler.LiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo != null) {
            if (liveRoomInfo.getAuthorInfo() != null && !TextUtils.isEmpty(liveRoomInfo.getAuthorInfo().mId)) {
                anchorId = liveRoomInfo.getAuthorInfo().mId;
            }
            if (!TextUtils.isEmpty(liveRoomInfo.getLiveStreamId())) {
                streamId = liveRoomInfo.getLiveStreamId();
                LogManager.logDebug(logTag, "streamId->" + streamId);
            }
        }
    }

    @Override
    public void onPreConnectError(Throwable throwable) {
        logWithIds("onPreConnectError " + throwable.getMessage());
    }

    @Override
    public void onConnectionStart() {
        logWithIds("onConnectionStart");
    }

    @Override
    public void onConnectionEstablished() {
        logWithIds("onConnectionEstablished");
        // Starts the watch timer that reportWatchDuration reads; each call resets it to now.
        connectStartMillis = System.currentTimeMillis();
    }

    @Override
    public void onConnectionInterrupt() {
        logWithIds("onConnectionInterrupt");
        // A toast appears only when the device is offline; other interruptions are only logged.
        if (!(NetworkUtils.isNetworkConnected(this))) {
            ToastUtil.showToast(R.string.network_unavailable);
        }
    }

    @Override
    public void onConnectException(Throwable throwable) {
        logWithIds("onConnectException");
        ExceptionHandler.handle(throwable);
    }

    @Override
    public void onReconnectionRequestStart() {
        logWithIds("onReconnectionRequestStart");
        // Shows loading again while a reconnect request runs; onReconnectRequestSuccess hides it.
        if (presenter != null) {
            presenter.showLoading();
        }
    }

    @Override
    public void onReconnectRequestSuccess(@NonNull RoomHandler.LiveRoomInfo liveRoomInfo) {
        logWithIds("onReconnectRequestSuccess");
        if (presenter != null) {
            presenter.hideLoading();
        }
        updateStreamInfo(liveRoomInfo);
        if (presenter != null && liveRoomInfo.getLivePlayUrls() != null) {
            presenter.playUrls(liveRoomInfo.getLivePlayUrls().get(ILivePlaySDK.ResolutionType.STANDARD));
        }
    }

    @Override
    public void onReconnectRequestError(Throwable throwable, boolean shouldDestroyPlayer) {
        logWithIds("onReconnectRequestError");
    }

    @Override
    public void onAccessTokenException() {
        logWithIds("onAccessTokenException");
        // Asks the room API to refresh its access token if it needs one.
        LiveRoomApi.getInstance();
        LiveRoomApi.refreshTokenIfNeeded();
    }

    @Override
    public void onLiveStop(@NonNull RoomHandler.LiveRoomEndInfo liveRoomEndInfo) {
        if (liveRoomEndInfo != null) {
            logWithIds("onLiveStop " + liveRoomEndInfo.getAuthorInfo() + " endMsg=" + liveRoomEndInfo.getStopReason());
            // A finished stream closes the float: it exits the room, releases the player and stops
            // the service.
            ToastUtil.showToast(R.string.float_live_end);
            closeWindow();
        }
    }

    @Override
    public void onFeedReceived(@NonNull QLiveDataBundle qLiveDataBundle) {

    }

    @Override
    public void onWatchingCountChanged(long watchingUserCount) {

    }

    @Override
    public void onTopUserChanged(List<UserInfo> topUserList) {

    }

    @Override
    public void onLikeCountChanged(long likeCount, String likerId) {

    }

    @Override
    public void onAuthorPause(ILivePlaySDK.AuthorPauseReason reason, long countDownMillisSeconds) {
        // Defaults to the leave message and picks another one for BAD_NETWORK or SHARE; the chosen
        // resource id is only logged.
        int res = R.string.anchor_leave;
        switch (reason) {
            case BAD_NETWORK:
                res = R.string.anchor_bad_network;
                break;
            case SHARE:
                res = R.string.anchor_share;
                break;
        }
        logWithIds("onAuthorPause->" + res);
    }

    @Override
    public void onAuthorResume() {
        logWithIds("onAuthorResume");
    }

    @Override
    public void onAssistantStatusChange(UserInfo userInfo, ILivePlaySDK.AssistantType assistantType) {
        logWithIds("onAssistantStatusChange UserInfo=" + userInfo.mId + "_" + userInfo.mName + " assistantType=" + assistantType);
    }

    /**
     * Prefixes every callback log with the current anchor and stream ids, which may be null before
     * the room info arrives.
     */
    private void logWithIds(String message) {
        String sb = anchorId +
                "->" +
                streamId +
                "->" +
                message;
        LogManager.logDebug(logTag, sb);
    }

    private void reportWatchDuration() {
        // Sends reports only once: the timer is zeroed before reporting, so a second call does
        // nothing.
        if (connectStartMillis > 0) {
            long watchStayTime = System.currentTimeMillis() - connectStartMillis;
            connectStartMillis = 0;
            // The server report needs an anchor id, so it is skipped when it is empty, while the
            // action log and click event are still sent.
            if (!TextUtils.isEmpty(anchorId)) {
                LiveRoomApi.getInstance().reportPlayEvent(Long.parseLong(anchorId), streamId, watchStayTime, null, 0, null, 7);
            }
            reportPlayEvent("PLAY", watchStayTime);
            Bundle bundle = new Bundle();
            bundle.putString("kwaiID", anchorId);
            bundle.putString("liveID", streamId);
            bundle.putInt("window_time", (int) watchStayTime);
            EventLogger.logClick("CLICK_LIVE_WINDOW_CLOSE", bundle);
        }
    }

    /**
     * Builds an action log with channel 7, the current time and the duration, plus JSON extra
     * fields with the ids and user id; a JSONException is only printed, and the log is still
     * reported with whatever fields were added.
     */
    private void reportPlayEvent(String action, long duration) {
        ActionLog actionLog = new ActionLog();
        actionLog.actionType = action;
        actionLog.authorId = anchorId;
        actionLog.channelId = 7;
        actionLog.actionTs = System.currentTimeMillis();
        actionLog.duration = duration;
        JSONObject data = new JSONObject();
        try {
            data.put("liveAnchorId", anchorId);
            data.put("liveStreamId", streamId);
            data.put("kwaiUserId", LiveRoomApi.getInstance().getKwaiUserId2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String appendData = data.toString();
        actionLog.extendFields = appendData;
        LogReporter.report(actionLog);
    }

    /**
     * Snaps the window to a target in 300 ms. X is always animated and Y only when it changes.
     * Each frame writes into layoutParams but pushes it to the window only while the view is
     * visible and attached, so a hidden or removed float is not updated.
     */
    private void animateToPosition(int startX, int startY, int endX, int endY) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueX = ValueAnimator.ofInt(startX, endX);
        valueX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // isAttachedToWindow needs API 19.
            @TargetApi(19)
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                layoutParams.x = ((int) animator.getAnimatedValue());
                if (rootView != null && rootView.getVisibility() == View.VISIBLE && rootView.isAttachedToWindow()) {
                    windowManager.updateViewLayout(rootView, layoutParams);
                }
            }
        });

        if (startY != endY) {
            ValueAnimator valueY = ValueAnimator.ofInt(startY, endY);
            valueY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @TargetApi(19)
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    layoutParams.y = ((int) animator.getAnimatedValue());
                    if (rootView != null && rootView.getVisibility() == View.VISIBLE && rootView.isAttachedToWindow()) {
                        windowManager.updateViewLayout(rootView, layoutParams);
                    }
                }
            });

            animatorSet.playTogether(valueX, valueY);
        } else {
            animatorSet.play(valueX);
        }

        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Holds the raw touch positions of the current gesture: the last event for step deltas and the
     * down point for the drag threshold.
     */
    private class WindowDragListener implements View.OnTouchListener {
        int lastRawX;
        int lastRawY;
        int startRawX;
        int startRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While hidden the float ignores touches.
            if (rootView == null || rootView.getVisibility() == View.INVISIBLE) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMoving = false;
                    lastRawX = (int) event.getRawX();
                    // The same title-bar offset is subtracted on down and move, so deltas are not
                    // changed by it.
                    lastRawY = (int) event.getRawY() - CommonTitleBar.getTitleTop();
                    startRawX = lastRawX;
                    startRawY = lastRawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int x = (int) event.getRawX();
                    final int y = (int) event.getRawY() - CommonTitleBar.getTitleTop();

                    // Moves the window by the step since the previous event, not from the down
                    // point, so rounding does not add up across moves.
                    final int dx = x - lastRawX;
                    final int dy = y - lastRawY;

                    lastRawX = x;
                    lastRawY = y;

                    layoutParams.x = layoutParams.x + dx;
                    layoutParams.y = layoutParams.y + dy;

                    windowManager.updateViewLayout(v, layoutParams);

                    // 移动超过5像素才算拖拽,否则按点击处理
                    if (Math.abs(x - startRawX) > 5 || Math.abs(y - startRawY) > 5) {
                        isMoving = true;
                    }
                    break;
                // Only a drag snaps; a tap leaves the window where it is.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isMoving) {
                        int targetX;
                        // Snaps to the edge nearer the window center. Example: screen 1080, width
                        // 359, x 500 gives center 679 > 540, so targetX = 721.
                        if ((layoutParams.x + layoutParams.width / 2) > ScreenUtils.getScreenWidth() / 2) {
                            targetX = ScreenUtils.getScreenWidth() - layoutParams.width;
                        } else {
                            targetX = 0;
                        }

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                        int targetY = layoutParams.y;
                        LogManager.logInfo(logTag, "ACTION_UP targetY->" + targetY + "," + displayMetrics.heightPixels);
                        // Clamps y between 44 dp from the top and the screen height minus the
                        // title offset, the window height and 56 dp.
                        if (layoutParams.y < ScreenUtils.dpToPx(44.0F)) {
                            targetY = ScreenUtils.dpToPx(44.0F);
                        } else if (layoutParams.y > displayMetrics.heightPixels - CommonTitleBar.getTitleTop() - layoutParams.height - ScreenUtils.dpToPx(56.0F)) {
                            targetY = displayMetrics.heightPixels - CommonTitleBar.getTitleTop() - layoutParams.height - ScreenUtils.dpToPx(56.0F);
                        }
                        LogManager.logInfo(logTag, "ACTION_UP targetY->" + targetY);

                        animateToPosition(layoutParams.x, layoutParams.y, targetX, targetY);
                    }
                    break;
            }

            // Returning false does not consume the event, so the root click listener still gets
            // the tap.
            return false;
        }

    }
}
