/*
 * A press-and-hold voice recording button. Pressing down starts a MediaRecorder that writes an AAC
 * file in the cache directory and opens a centred dialog with a volume icon and a tip. Sliding
 * vertically past CANCEL_DISTANCE arms cancellation, and lifting the finger then either finishes
 * or cancels. While recording, a background DecibelThread polls the amplitude every 200 ms and
 * posts icon levels to VoiceIconHandler on the main thread, and a delayed task ends recording at
 * 60 seconds. The state field is shared by the touch handler, the dialog UI and the handler.
 * releaseRecorder is the common teardown for finish, cancel and dialog dismissal, and outcomes are
 * reported to the RecordEventListener.
 */
package com.valtalix.android.kinder.message.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.KwaiDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.Log;

import java.io.File;

public class IMRecordButton extends AppCompatTextView {

    /**
     * Both permissions are checked on every touch event and again in startRecord.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Vertical finger travel, 40 dp converted to pixels, beyond which releasing cancels the
     * recording.
     */
    public static final int CANCEL_DISTANCE = ScreenUtils.dpToPx(40.0F);

    // 录音状态
    private static final int START = 0;
    /**
     * START means recording with the finger inside the area, and BACK means it is outside, so
     * release cancels. TOO_LONG is the time limit, RECORDING is set on start, and FAILED marks a
     * recorder that could not start.
     */
    private static final int BACK = 1;
    private static final int TOO_LONG = 2;
    private static final int RECORDING = 3;
    private static final int FAILED = 4; //录音启动失败

    /**
     * The timeout task uses the same 60 seconds as the recorder's own max duration.
     */
    private static final long MAX_RECORDING_TIME = 60000L;

    /**
     * Rounds to the nearest pixel. For example, density 1.5 and 15 dp gives 22.5 + 0.5 = 23.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Nine volume icons, indexed 0 to 8 by the level the DecibelThread computes.
     */
    private static int[] VOICE_ICONS = new int[]{
            R.drawable.msg_voice_recording_0,
            R.drawable.msg_voice_recording_1,
            R.drawable.msg_voice_recording_2,
            R.drawable.msg_voice_recording_3,
            R.drawable.msg_voice_recording_4,
            R.drawable.msg_voice_recording_5,
            R.drawable.msg_voice_recording_6,
            R.drawable.msg_voice_recording_7,
            R.drawable.msg_voice_recording_8};

    /**
     * beginRecording replaces this with a timestamped cache path, so a path set through
     * setSavePath does not survive the start of a recording.
     */
    private String savePath = null; //音频的路径
    private Dialog recordDialog; //弹出来用于提示按压到屏幕上面的dialog
    private View dialogView;
    private TextView tipView; //按压屏幕 所找到的textview
    private MediaRecorder recorder; //音频的控制
    private DecibelThread decibelThread; //采集音量分贝的线程

    private Handler handler; //在主线程更新音量图标

    // 参数
    private int state; //当前录音按钮所处的状态
    private float downX;
    private float downY;
    /**
     * The last state drawn by onStateChanged. Starting at -1 guarantees that the first state
     * passed in is drawn.
     */
    private int appliedState = -1; //应用到的界面状态
    private long startTime; //记录开始的绝对时间
    private ImageView volumeIcon; //音量变化（或者按錄音）
    private RecordEventListener recordListener; //回调录音的监听事件

    public IMRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public IMRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setSavePath(String path) {
        this.savePath = path;
    }

    public void setRecordEventListener(RecordEventListener listener) {
        recordListener = listener;
    }

    private void initialize() {
        handler = new VoiceIconHandler();
        setBackgroundResource(R.drawable.bg_radius_18_white);
        setFocusable(true);
        setEnabled(true);
        setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without permissions means the view does not consume the gesture, so it
        // gets no further events of that gesture.
        if (!hasPermissions()) {
            if (recordListener != null) {
                recordListener.onPermissionDenied();
            }
            return false;
        }

        int action = event.getAction();
        Logger.i("AudioRecord", "onTouchEvent: " + action);
        switch (action) {
            //按下事件
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startRecord();
                break;
            //松开或者触摸事件被取消，进行数据处理
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.i("AudioRecord", "onTouchEvent: " + state);
                //录音结束
                if (state == BACK) {
                    cancelRecord();
                } else if (state != TOO_LONG && state != FAILED) {
                    finishRecordImmediately();
                }
                break;
            //不断移动操作
            case MotionEvent.ACTION_MOVE:
                // 已结束的录音不再响应滑动
                if (state == TOO_LONG || state == FAILED) {
                    break;
                }
                //在外侧区域
                if (Math.abs(event.getY() - downY) >= CANCEL_DISTANCE) {
                    state = BACK;
                } else if (state != TOO_LONG) {
                    state = START;
                }
                // onStateChanged ignores repeats, so a stream of MOVE events in the same state
                // does not redraw the dialog.
                onStateChanged(state);
                break;
        }
        return true;
    }

    /**
     * tipView stays null until the dialog is first built. BACK and START also change the button's
     * own text, while TOO_LONG only changes the tip.
     */
    private void updateTipView() {
        if (tipView == null) {
            return;
        }
        //外侧显示抬起可取消
        if (state == BACK) {
            tipView.setBackgroundResource(R.drawable.cancel_recording_bg);
            tipView.setText(R.string.chat_record_button_release_to_cancel);
            setText(R.string.chat_record_button_release_to_cancel);
        } else if (state == START) {  //内侧显示上移可取消
            tipView.setBackgroundResource(R.color.transparent);
            tipView.setText(R.string.chat_record_button_slide_up_to_cancel);
            setText(R.string.chat_bottom_record_release_to_finish);
        } else if (state == TOO_LONG) { //录音结束
            tipView.setText(R.string.chat_record_button_record_too_long);
            tipView.setBackgroundResource(R.color.transparent);
        }
    }

    private boolean hasPermissions() {
        return PermissionUtil.hasPermissions(getContext(), REQUIRED_PERMISSIONS);
    }

    private void onStateChanged(int state) {
        // Drawing is skipped when the state matches the one already applied.
        if (appliedState == state) {
            return;
        }
        appliedState = state;
        switch (state) {
            case TOO_LONG:
                showTooLongIcon();
                break;
            case RECORDING:
                showRecordingIcon();
                break;
            case BACK:
                showBackIcon();
                break;
            case START:
                showStartIcon();
                break;
        }
    }

    private void showTooLongIcon() {
        volumeIcon.setBackgroundResource(R.drawable.msg_voice_toolong);
        updateTipView();
    }

    private void showRecordingIcon() {
        volumeIcon.setBackgroundResource(R.drawable.msg_voice_recording_0);
        updateTipView();
    }

    private void showBackIcon() {
        volumeIcon.setBackgroundResource(R.drawable.msg_voice_back);
        updateTipView();
    }

    private void showStartIcon() {
        volumeIcon.setBackgroundResource(R.drawable.msg_voice_recording_0);
        updateTipView();
    }

    //开始录制声音
    public void startRecord() {
        if (!hasPermissions()) {
            if (recordListener != null) {
                recordListener.onPermissionDenied();
            }
            return;
        }
        ensureDialog();
        state = RECORDING;
        startTime = System.currentTimeMillis();
        this.setBackgroundResource(R.drawable.bg_message_input_selected);
        this.setText(R.string.chat_bottom_record_release_to_finish);
        recordDialog.show();
        beginRecording();
    }

    //必要时创建dialog
    private void ensureDialog() {
        // The dialog and its icon and tip views are built once and reused for later recordings.
        if (recordDialog == null) {
            recordDialog = new KwaiDialog(getContext(), R.style.record_dialog_style);
            dialogView = this.inflate(getContext(), R.layout.dialog_recording_layout, null);
            volumeIcon = dialogView.findViewById(R.id.imageView);
            tipView = dialogView.findViewById(R.id.textView);
            // The content is a fixed 200 × 200 dp square.
            recordDialog.setContentView(dialogView,
                    new WindowManager.LayoutParams(
                            dpToPx(getContext(), 200),
                            dpToPx(getContext(), 200))
            );
            // Any dismissal, including the back key, releases the recorder. This also means
            // release runs again after finish or cancel dismiss the dialog.
            recordDialog.setOnDismissListener(dismissListener);
            recordDialog.getWindow().getAttributes().gravity = Gravity.CENTER; //dialog在中间位置
        }
    }

    /**
     * Needs savePath to be set, which beginRecording does before any path that reaches this
     * method.
     */
    private void deleteRecordFile() {
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void finishRecordImmediately() {
        finishRecord(0);
    }

    private void finishRecord(long delay) {
        Logger.i("AudioRecord", "finishRecord: " + delay);
        // The recorder stops at once, while the button reset and the dialog dismissal wait for the
        // delay. The timeout passes 200 ms, so the too-long icon stays on screen briefly.
        releaseRecorder();
        HandlerUtils.postDelayed(() -> {
            setBackgroundResource(R.drawable.bg_radius_18_white);
            setText(R.string.chat_bottom_record_layout_press_to_record);
            recordDialog.dismiss();
        }, delay);

        // Duration is measured from startTime to this call. Under 1000 ms the file is deleted and
        // the user is asked to say more.
        long intervalTime = System.currentTimeMillis() - startTime;
        if (intervalTime < 1000) { //如果小于一秒则删除
            Toast.makeText(getContext(), getContext().getString(R.string.chat_record_button_please_say_more), Toast.LENGTH_SHORT).show();
            deleteRecordFile();
        } else {
            // Rounds to whole seconds: 1499 ms gives 1, 1500 ms gives 2, and the 60000 ms timeout
            // gives 60.
            int seconds = Math.round(1f * intervalTime / 1000);
            if (recordListener != null) {
                recordListener.onRecordFinish(savePath, seconds);
            }
        }
    }

    private void cancelRecord() {
        Logger.i("AudioRecord", "cancelRecord");
        releaseRecorder();
        setBackgroundResource(R.drawable.bg_radius_18_white);
        setText(R.string.chat_bottom_record_layout_press_to_record);
        recordDialog.dismiss();
        deleteRecordFile();
    }

    /**
     * Posted 60 seconds after recording begins. Setting TOO_LONG makes the later touch release a
     * no-op, because this task has already finished the recording.
     */
    private Runnable tooLongTask = new Runnable() { //一分钟到时间了
        @Override
        public void run() {
            state = TOO_LONG;
            onStateChanged(state);
            finishRecord(200);
        }
    };

    private void beginRecording() {
        // The timeout is scheduled before anything can throw, so the failure path's
        // releaseRecorder removes it again.
        HandlerUtils.postDelayed(tooLongTask, MAX_RECORDING_TIME);
        savePath = getRecordPathByCurrentTime();
        try {
            Logger.i("AudioRecord", "startRecording: " + savePath);
            if (recorder == null) { //如果不存在的话
                // Records from the microphone in AAC: 2 channels at 44100 Hz and 22000 bits per
                // second, written to the new savePath.
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioChannels(2);
                recorder.setAudioEncodingBitRate(22000);
                recorder.setAudioSamplingRate(44100);
                recorder.setOutputFile(savePath);
                recorder.setMaxDuration(60 * 1000);
                recorder.prepare();
            } else {
                recorder.reset();// 重置
                recorder.setOutputFile(savePath);
            }

            recorder.start();
            decibelThread = new DecibelThread();
            decibelThread.start();
            if (recordListener != null) {
                recordListener.onRecordStart();
            }
        } catch (Exception e) {
            Logger.e("AudioRecord", "startRecording->" + e);
            cancelRecord();
            state = FAILED;
        }
    }

    /**
     * The name comes from the current milliseconds: record_<millis>.aac in the app's cache
     * directory.
     */
    public String getRecordPathByCurrentTime() {
        return new File(getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
    }

    // 对话框消失的回调
    private DialogInterface.OnDismissListener dismissListener = dialog -> releaseRecorder();

    /**
     * Stops the sampling thread first, so its next check exits without touching the recorder, then
     * drops the pending timeout. Stop errors are only logged. The recorder is released and nulled
     * in finally, so a second call finds nothing to release and the next start builds a new
     * recorder.
     */
    public void releaseRecorder() { //释放录音器
        if (decibelThread != null) {
            decibelThread.stopSampling();
            decibelThread = null;
        }
        HandlerUtils.removeCallbacks(tooLongTask);
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setPreviewDisplay(null);
                try {
                    recorder.stop();
                } catch (IllegalStateException e) {
                    Logger.w("stopRecord", e.getMessage());
                } catch (RuntimeException e) {
                    Logger.w("stopRecord", e.getMessage());
                } catch (Exception e) {
                    Logger.w("stopRecord", e.getMessage());
                }
            } catch (Exception ignored) {
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    private class DecibelThread extends Thread {
        /**
         * volatile, so a stopSampling call from the main thread is seen by the loop.
         */
        private volatile boolean running = true;

        public void stopSampling() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Log.w("AudioRecord", "ObtainDecibelThread", e);
                }

                // Exits once the recorder has been released or sampling has been stopped during
                // the sleep.
                if (recorder == null || !running) {
                    break;
                }
                double maxAmplitude = recorder.getMaxAmplitude();
                // A zero amplitude is skipped because log10(0) is negative infinity.
                if (maxAmplitude != 0) {
                    int decibel = (int) (10 * Math.log10(maxAmplitude));
                    // TODO 魔法值 = =
                    int lastIndex = VOICE_ICONS.length - 1;
                    // Maps decibels to an icon level with integer division and clamps it to 0 to
                    // 8. Amplitude 1000 gives 30 dB and level 3, and 32767 gives 45 dB and level
                    // 8. Amplitude 50 gives 16 dB, which is (16 - 20) / 3 = -1, clamped to 0.
                    int level = (decibel - 20) / 3;
                    level = level < 0 ? 0 : level;
                    level = level > lastIndex ? lastIndex : level;
                    Log.d("AudioRecord", "Decibel: " + decibel + " level:" + level);
                    // The level travels as the message's what field, which is how the handler
                    // picks the icon.
                    handler.sendEmptyMessage(level); //给主线程发送一个空消息
                }
            }
        }
    }

    /**
     * Created in initialize with the no-arg Handler constructor, so it runs on the constructing
     * thread's looper, normally the main thread.
     */
    class VoiceIconHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only RECORDING and START show volume, so the back and too-long icons are not
            // overwritten by late samples.
            if (state == RECORDING || state == START) {
                volumeIcon.setBackgroundResource(VOICE_ICONS[msg.what]);
            }
        }
    }


}
