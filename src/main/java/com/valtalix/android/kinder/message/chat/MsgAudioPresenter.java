/*
 * Renders one voice message row in a chat list and plays its audio through the shared
 * AudioPlayManager. onBind sizes the bubble by duration, shows a red dot on unread received clips
 * and sets up the tap. A tap posts a MessageHolder on EventBus so other audio rows stop their
 * animation, starts this row's animation, then downloads the file if needed and plays it on a
 * background thread. The playing flag ties these steps together: tryPlayAudio plays only while it
 * is still true, and stopPlayAnimation acts only when it is true, so repeated stops from taps,
 * events, completion, onPause and onDestroy do nothing extra.
 */
package com.valtalix.android.kinder.message.chat;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.async.AsyncExecutor;
import com.kwai.imsdk.msg.AudioMsg;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.message.audio.AudioFileUtil;
import com.valtalix.android.kinder.message.audio.AudioPlayManager;
import com.valtalix.android.kinder.message.audio.AudioReadRecorder;
import com.valtalix.android.kinder.message.wrapper.MessageHolder;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.download.DownloadNoSpaceListener;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.download.DownloadTask;
import com.velbeno.utility.HandlerUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 音频消息
 */
public class MsgAudioPresenter extends ImageBackgroundPresenter {

    @BindView(R.id.iv_audio_bg)
    ImageView audioBg;
    @BindView(R.id.tv_audio)
    TextView audioTv;
    @BindView(R.id.iv_audio)
    ImageView audioPlay;
    @BindView(R.id.view_red_dot)
    View redDot;

    /**
     * True when the current user sent this message; it picks the bubble background and icon set,
     * and skips read tracking.
     */
    private boolean mine;
    /**
     * The other party of the chat: the target for sent messages, the sender for received ones. It
     * keys both the cached audio file and the read record.
     */
    private String audioUserId;  //目标用户id

    ChatMessage message;
    MessageOperationListener listener;
    private AudioPlayManager audioPlayer;
    /**
     * Written on the main thread and read by the background task in tryPlayAudio, which checks it
     * before playing.
     */
    private boolean playing = false;

    @Override
    protected void onCreate() {
        super.onCreate();
        audioPlayer = AudioPlayManager.getInstance();
        LogManager.logInfo("MsgAudioPresenter", "onCreate->" + this);
    }

    @Override
    protected void onBind() {
        if (message == null) {
            return;
        }
        if (!(message instanceof AudioMsg)) {
            return;
        }

        // EventBus throws if the same subscriber is registered twice, and onBind runs again each
        // time a row is rebound, so registration is guarded; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mine = TextUtils.equals(message.getSender(), KwaiApp.ME.getId());

        final AudioMsg audioMsg = (AudioMsg) message;
        final int duration = audioMsg.getDuration();
        LogManager.logInfo("MsgAudioPresenter", "getAudioDuration->" + duration);

        audioTv.setText(duration + "″");
        final int baseWidth = ScreenUtils.dpToPx(68.0F);
        // Width grows from 68dp by 128dp per 60 seconds. If dpToPx(128) gives 256 and dpToPx(68)
        // gives 136, a 10 s clip is 10*256/60 = 42 (integer division) plus 136 = 178 px;
        // multiplying before dividing keeps the fraction from being lost early.
        final int width = duration * ScreenUtils.dpToPx(128.0F) / 60 + baseWidth;
        audioBg.getLayoutParams().width = width;

        setImageBackground(audioBg, mine);

        if (mine) {
            audioUserId = message.getTarget();
            ViewUtils.makeInvisible(redDot);
        } else {
            audioUserId = message.getSender();
            // The read record is keyed by the peer id and the message clientSeq as a string; the
            // dot stays until tryPlayAudio marks it read.
            if (!AudioReadRecorder.getInstance().isRead(audioUserId, String.valueOf(audioMsg.getClientSeq()))) {
                ViewUtils.show(redDot);
            } else {
                ViewUtils.makeInvisible(redDot);
            }
        }

        ClickUtils.setOnClickListener(audioBg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.logDebug("MsgAudioPresenter", "audioBg click->" + playing + "," + message.getClientSeq());
                // The same bubble toggles: a tap while playing stops both the animation and the
                // shared player.
                if (playing) {
                    stopPlayAnimation();
                    AudioPlayManager.getInstance().stop();
                } else {
                    // When this call returns true the tap is dropped and nothing is posted or
                    // played.
                    if (LiveWindowService.showFloatBlockToast()) {
                        return;
                    }

                    // Posted before the animation starts: each registered audio row whose
                    // clientSeq differs stops its animation in onAudioPlayEvent, so only this row
                    // shows as playing.
                    EventBus.getDefault().post(new MessageHolder(message));
                    // Must come before playAudio because it sets playing, which tryPlayAudio
                    // checks on its background thread.
                    startPlayAnimation();
                    playAudio(audioMsg);
                }
            }
        });
        audioBg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener exists; returning false
                // otherwise leaves the view to its default handling.
                if (listener != null) {
                    listener.onMessageView(v, message);
                    return true;
                }
                return false;
            }
        });

        // Rows are recycled, so the animation state is rebuilt from the shared player: the row
        // animates only if the player is busy with this exact message.
        if (audioPlayer.isPlaying() && audioPlayer.isCurrent(audioMsg)) {
            startPlayAnimation();
        } else {
            stopPlayAnimation();
        }
    }

    private void startPlayAnimation() {
        playing = true;
        Drawable drawable = audioPlay.getDrawable();
        // The old animation is stopped before the image is swapped so its frame loop does not keep
        // running.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // Both drawables set here are cast to AnimationDrawable and started right after, so they
        // must be animation resources or the cast fails.
        if (mine) {
            audioPlay.setImageResource(R.drawable.audio_play_send);
        } else {
            audioPlay.setImageResource(R.drawable.audio_play_receive);
        }
        ((AnimationDrawable) audioPlay.getDrawable()).start();
    }

    private void stopPlayAnimation() {
        if (message == null) {
            return;
        }
        if (!(message instanceof AudioMsg)) {
            return;
        }

        // Returning early when not playing makes repeated calls no-ops; onDestroy calls this
        // without its own check.
        if (!playing) {
            return;
        }

        LogManager.logDebug("MsgAudioPresenter", "showStopUI->" + message.getClientSeq());

        playing = false;
        final AudioMsg audioMsg = (AudioMsg) message;
        // Restores the duration label, e.g. 10″.
        audioTv.setText(audioMsg.getDuration() + "″");

        Drawable drawable = audioPlay.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // Static icons replace the animation: white for sent, black for received.
        if (mine) {
            audioPlay.setImageResource(R.drawable.msg_icon_voice_playing_white);
        } else {
            audioPlay.setImageResource(R.drawable.msg_icon_voice_playing_black);
        }
    }

    private void playAudio(final AudioMsg message) {  //判断文件是否已经存在了

        // The path comes from the peer id and the message's file name, so the same clip is found
        // again on later taps.
        final File file = AudioFileUtil.getAudioFile(audioUserId, AudioFileUtil.getFileName(message));
        if (file == null || !file.exists()) {

            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // When downloadAudio returns true, tryPlayAudio is called right away; the
                    // completion callback also calls it once the download finishes, and
                    // tryPlayAudio checks the file exists before playing.
                    boolean shouldPlay = AudioFileUtil.downloadAudio(message, audioUserId, new DownloadNoSpaceListener() {

                        @Override
                        public void onCompleted(DownloadTask task) {
                            super.onCompleted(task);
                            tryPlayAudio(message);
                        }

                        @Override
                        public void onError(DownloadTask task, final Throwable error) {
                            super.onError(task, error);
                            LogManager.logError("MsgAudioPresenter", "download audio->" + error);

                            // On failure the partial file is deleted in the background so the next
                            // tap finds no file and downloads again, and the UI is reset on the
                            // main thread with a toast.
                            AsyncExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    AudioFileUtil.deleteAudioFile(audioUserId, AudioFileUtil.getFileName(message));
                                }
                            });
                            HandlerUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopPlayAnimation();
                                    ToastUtil.showToast("声音文件下载失败");
                                }
                            });
                        }

                    });
                    if (shouldPlay) {
                        tryPlayAudio(message);
                    }

                }
            });
        } else {
            tryPlayAudio(message);
        }
    }

    private void tryPlayAudio(final AudioMsg message) {
        LogManager.logInfo("MsgAudioPresenter", "tryPlayAudio->" + message.getClientSeq());

        HandlerUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {

                // A stop between the tap and this point clears playing, so a late download does
                // not start sound.
                if (!playing) {
                    return;
                }

                if (!mine) {
                    // Playing a received clip counts as reading it; the dot is hidden on the main
                    // thread because this code runs in the background.
                    AudioReadRecorder.getInstance().markRead(audioUserId, String.valueOf(message.getClientSeq()));
                    HandlerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.makeInvisible(redDot);
                        }
                    });
                }

                final File file = AudioFileUtil.getAudioFile(audioUserId, AudioFileUtil.getFileName(message));

                if (file != null && file.exists()) {
                    LogManager.logDebug("MsgAudioPresenter", "tryPlayAudio->" + file.getAbsolutePath());
                    // The player is told which message it plays, which isCurrent in onBind relies
                    // on later; on completion the animation is reset on the main thread.
                    audioPlayer.play(file.getAbsolutePath(), message, new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            HandlerUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopPlayAnimation();
                                }
                            });
                        }
                    });
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //当多个tips被点开，目前每次只能播放一个，要停止播放其他的
    public void onAudioPlayEvent(MessageHolder messageHolder) {
        LogManager.logInfo("MsgAudioPresenter", "onAudioPlayEvent mine->" + message.getClientSeq());
        if (messageHolder == null || messageHolder.message == null) {
            return;
        }
        LogManager.logInfo("MsgAudioPresenter", "onAudioPlayEvent event->" + messageHolder.message.getClientSeq());

        // The tapped row has the same clientSeq and keeps its animation; others reset, e.g.
        // tapping seq 7 while seq 5 animates resets row 5.
        if (messageHolder.message.getClientSeq() != message.getClientSeq()) {
            stopPlayAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped only if this row is playing, so pausing an idle row does not cut off
        // another row's audio.
        if (playing) {
            stopPlayAnimation();
            AudioPlayManager.getInstance().stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering play events to a destroyed row.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopPlayAnimation();
        LogManager.logInfo("MsgAudioPresenter", "onDestroy->" + this);
    }
}
