/*
 * Optional self-timer before a capture. startCountDown reads the timer type from shared
 * preferences (1 gives 3 s, 2 gives 7 s, anything else 0), inflates the view only when a timer is
 * enabled, calls onCountDownStart and cancels any count already running. A zero count calls
 * onCountDownFinish at once; otherwise an Rx interval shows the remaining seconds on the main
 * thread and calls onCountDownFinish on completion. Cancel and release dispose the subscription
 * and hide the view, and the finish callback is not called.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.RxUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.velbeno.utility.AppConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class CountDownViewHelper {
    private static final String TAG = "CountDownViewHelper";
    private CountDownListener listener;
    private Activity activity;
    private ViewGroup container;

    private TextView countDownText;
    private View countDownView;
    private Disposable countDownDisposable;


    public CountDownViewHelper(Activity activity, ViewGroup container, CountDownListener countDownListener) {
        this.activity = activity;
        this.container = container;
        this.listener = countDownListener;
    }

    private void inflateCountDownView() {
        // Inflated without a parent, then added to the container full screen; the view fields stay
        // null until this runs.
        View root = LayoutInflater.from(activity).inflate(R.layout.count_down_layout, null);
        countDownView = root.findViewById(R.id.count_down_container);
        countDownText = root.findViewById(R.id.tv_count_down_view);

        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isCountDownShowing() {
        // False before the view is inflated or while it is hidden.
        return countDownView != null && countDownView.isShown();
    }


    boolean isTimerEnabled() {
        //  定时拍摄是否开启
        int timerType = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).timeToShootType();
        // Any nonzero type counts as enabled, although only types 1 and 2 give a nonzero count
        // below.
        return timerType != 0;
    }

    /**
     * 显示定时器，在结束时发出事件
     */
    public void startCountDown() {
        if (countDownView == null && isTimerEnabled()) {
            //  定时拍摄是否开启
            inflateCountDownView();
        }
        int timeToShoot;
        switch (SharedPreferencesDataRepos.getInstance(AppConfig.appContext).timeToShootType()) {
            case 1:
                timeToShoot = 3;
                break;
            case 2:
                timeToShoot = 7;
                break;
            default:
                timeToShoot = 0;
                break;
        }
        if (listener != null) {
            listener.onCountDownStart();
        }
        // Disposes any running count so two timers never run at once.
        cancelCountDownDispose();
        if (timeToShoot == 0) {
            Log.d(TAG, "take photo inner time == " + 0);
            if (listener != null) {
                listener.onCountDownFinish();
            }
        } else {
            final int finalTimeToShoot = timeToShoot;
            // interval(0, 1 s).take(n + 1) mapped to n - tick gives, for 3 s, the values 3, 2, 1,
            // 0 at 0, 1, 2 and 3 s; completion follows the last value and also runs on the main
            // thread.
            countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(finalTimeToShoot + 1)
                    .map(aLong -> finalTimeToShoot - aLong)
                    .observeOn(RxUtils.mainThread())
                    .subscribe(
                            aLong -> {
                                //  每秒回调剩余秒数
                                String days = aLong.longValue() == 0 ? "" : String.valueOf(aLong);
                                // The view is non-null here because a nonzero count needs type 1
                                // or 2, which inflated it above; 0 is shown as empty text.
                                ViewUtils.show(countDownView);
                                countDownText.setText(days);
                            },
                            Throwable::printStackTrace,
                            () -> {
                                //  倒计时结束 , 此时开始真正的拍照
                                Log.d(TAG, "take photo inner time" + finalTimeToShoot);
                                if (listener != null) {
                                    listener.onCountDownFinish();
                                }
                                ViewUtils.hide(countDownView);
                                // Clears the reference to the finished subscription so a later
                                // cancel does nothing extra.
                                cancelCountDownDispose();
                                Log.d(TAG, "takePhoto(): showCountDownView  failed");
                            });
        }
    }


    public void cancelCountDownDispose() {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        ViewUtils.hide(countDownView);

        Log.d(TAG, "cancelCountDownDispose...");
    }

    public void cancelCountDown() {
        Log.d(TAG, "cancelCountDown...");
        cancelCountDownDispose();
    }

    public void release() {
        cancelCountDownDispose();
    }

    /**
     * onCountDownStart is called before any tick; onCountDownFinish is called once for each count
     * that completes or has length zero.
     */
    public interface CountDownListener {
        void onCountDownStart();

        void onCountDownFinish();
    }
}
