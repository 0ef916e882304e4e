/*
 * Routes one native audio engine's capture and playback through the Android audio system. The
 * engine handle goes into a replaceable device object chosen by type, and its settings come from a
 * per-scene native config. startRecording and startPlayout first call init, which requests focus
 * if asked, snapshots the speaker and mic state, applies mode and speaker/SCO routing in
 * setAudioSession, and registers this receiver. Headset, USB, SCO and A2DP broadcasts, plus focus
 * callbacks, update shared flags and queue device resets on a single background thread. Stop calls
 * run uninit, which restores the snapshot only once the device is idle. A reentrant lock guards
 * the device, the init flags and config.
 */
package com.kwai.video.stannis.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.kwai.video.stannis.audio.support.MiKTVHelper;
import com.kwai.video.stannis.audio.support.VivoKTVHelper;
import com.kwai.video.stannis.utils.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class StannisAudioManager extends BroadcastReceiver implements AudioManager.OnAudioFocusChangeListener {
  /**
   * Static and single-threaded, so resets queued by any instance run one at a time, in arrival
   * order.
   */
  private static final ExecutorService executorService = Executors.newFixedThreadPool(1);

  /**
   * Handle of the native engine, passed unchanged to every native call and to each device created
   * here.
   */
  public long nativeStannis;
  private Context context;

  private static final String TAG = "StannisAudioManager";
  private StannisAudioManager() {
  }

  public static final int KWStannisRequestAudioFocusFailed = 0;
  public static final int KWStannisAudioRecordingStop      = 1;
  public static final int KWStannisAudioPlayingStop        = 2;
  public static final int KWStannisAudioHeadsetPlugin      = 3;
  public static final int KWStannisAudioHeadsetUnplugged   = 4;

  @Retention(RetentionPolicy.SOURCE)
  public @interface AudioDeviceStatus{}

  public interface StannisAudioDeviceStatusListener {
    void onAudioDeviceStatusChange(@AudioDeviceStatus int type);
  }

  /**
   * Created with the no-arg constructor, so it is bound to the looper of the thread that builds
   * this object; delayed latency updates run there.
   */
  private Handler handler = new Handler();
  private AudioManager audioManager;

  /**
   * Reentrant, so methods that already hold it can call initRecording, initPlayout,
   * setAudioSession and getCurrentAudioDeviceConfig, which lock it again.
   */
  private ReentrantLock audioManagerLock = new ReentrantLock();
  private boolean isInitRecording = false;
  private boolean isInitPlayout = false;

  /**
   * Set on the first init after an idle period and cleared by uninit; it keeps the saved mode,
   * speaker and mic values from being overwritten by later init calls.
   */
  private volatile boolean isInitialized = false;
  private volatile boolean requestAudioFocus = false;
  private volatile boolean audioFocusGain = false;
  private volatile boolean isRegisterReceiver = false;

  /**
   * Captured in init but only logged; uninit restores MODE_NORMAL, not this value.
   */
  private int savedAudioManagerMode = AudioManager.MODE_INVALID;
  private boolean savedIsSpeakerPhoneOn = false;
  private boolean savedIsMicrophoneMute = false;
  private volatile boolean useQAVSDK = false;
  private IntentFilter filter = new IntentFilter();
  private AudioRecordListener audioRecordListener;
  private StannisAudioDeviceStatusListener audioDeviceStatusListener;

  public AudioDeviceConfig config;
  public AudioDevice device;
  /**
   * Set before startBluetoothSco and cleared by any SCO state broadcast, so setAudioSession won't
   * start SCO again while a start is pending.
   */
  private volatile boolean isScoStarting = false;//系统正在启动bluetoothSCO

  /**
   * isEnableHeadphoneMonitor is whether monitoring is actually running; userEnableHeadphoneMonitor
   * is whether it was requested and gates openDeviceHeaphoneMonitorInternal.
   */
  private volatile boolean isEnableHeadphoneMonitor = false;
  private volatile boolean userEnableHeadphoneMonitor = false;
  /**
   * Desired speaker state when no external route is connected; with it false and nothing plugged
   * in, setAudioSession forces communication mode.
   */
  private volatile boolean isSpeakerOn = true;
  private volatile boolean isKtvVendorSupport = true;
  /**
   * Stamped onto every config from getCurrentAudioDeviceConfig, so it overrides the device type
   * reported by native code; 0 selects AudioDeviceJava.
   */
  private int deviceType = 0;

  /**
   * uninit runs before the type check; a device of a different type is stopped and replaced, but
   * the new device is not initialized or started here.
   */
  public void setDeviceType(int deviceType){
    Log.i(TAG, "[AudioManager] setDeviceType: " + deviceType);
    audioManagerLock.lock();

    this.deviceType = deviceType;
    if (device != null) {
      uninit();
      if (device.getDeviceType() != deviceType) {
        device.stopPlayout();
        device.stopRecording();

        device = createDevice(nativeStannis, deviceType);
      }
    }
    audioManagerLock.unlock();
  }

  //软件耳返开关
  private boolean isUseSoftHeadphoneMonitor = false;
  public void setUseSoftHeadphoneMonitor(boolean isUse) {
    isUseSoftHeadphoneMonitor = isUse;
  }

  public void setKtvVendorSupport(boolean support) {
    isKtvVendorSupport = support;
  }

  /**
   * Only refreshes config; the audio session and the device are left untouched until the next init
   * or reset.
   */
  public void updateAudioDeviceConfig(int scene) {
    config = getCurrentAudioDeviceConfig(scene);
    Log.i(TAG, "[AudioManager] updateAudioDeviceConfig:" + config);
  }

  /**
   * Runs off the caller's thread; the latency push is delayed 1000 ms so it reads the config that
   * resetDevice just loaded.
   */
  private void asyncResetDevice() {
    executorService.submit(new Runnable() {
      @Override
      public void run() {
        Log.d(TAG, "[AudioManager] asyncResetDevice " + Thread.currentThread().getId());
        resetDevice();
        resetRoundTripLatencyWithDelay(1000);
        Log.d(TAG, "[AudioManager] asyncResetDevice done");
      }
    });
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i(TAG, "[AudioManager] onReceive intent: " + intent.getAction());
    if (intent.getAction().equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
      int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
      String description = "unknown";
      isScoStarting = false;
      switch(state) {
        case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
          description = "SCO_AUDIO_STATE_DISCONNECTED";
          // If the link dropped while Bluetooth is still connected and config audio mode is 1, SCO
          // is restarted at once; otherwise the speaker follows isSpeakerOn, but only when no
          // wired or USB route exists.
          if (isConnectBluetooth() && config.getAudioMode() == 1) {
            audioManager.startBluetoothSco();
            setSpeakerOnWrapper(false);
          } else {
            if (!isConnectHeadphone() && !isConnectUSB())
              setSpeakerOnWrapper(isSpeakerOn);
          }
          break;
        case AudioManager.SCO_AUDIO_STATE_CONNECTED:
          description = "SCO_AUDIO_STATE_CONNECTED";
          setSpeakerOnWrapper(false);
          break;
        case AudioManager.SCO_AUDIO_STATE_CONNECTING:
          description = "SCO_AUDIO_STATE_CONNECTING";
          break;
        case AudioManager.SCO_AUDIO_STATE_ERROR:
          description = "SCO_AUDIO_STATE_ERROR";
          asyncResetDevice();
          break;
      }
      Log.i(TAG, "[AudioManager] AudioManager.EXTRA_SCO_AUDIO_STATE = " + description);
    } else if (intent.getAction().equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
      String description = "unknown";
      int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
      switch (state) {
        case BluetoothA2dp.STATE_DISCONNECTED:
          description = "STATE_DISCONNECTED";
          asyncResetDevice();
          break;
        case BluetoothA2dp.STATE_CONNECTING:
          description = "STATE_CONNECTING";
          break;
        case BluetoothA2dp.STATE_CONNECTED:
          description = "STATE_CONNECTED";
          asyncResetDevice();
          break;
        case BluetoothA2dp.STATE_DISCONNECTING:
          description = "STATE_DISCONNECTING";
          break;
      }
      Log.i(TAG, "[AudioManager] BluetoothA2dp.EXTRA_STATE = " + description);
    } else if (intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
      String description = "unknown";
      int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
      switch (state) {
        case BluetoothHeadset.STATE_CONNECTED:
          description = "STATE_CONNECTED";
          break;
        case BluetoothHeadset.STATE_CONNECTING:
          description = "STATE_CONNECTING";
          break;
        case BluetoothHeadset.STATE_DISCONNECTED:
          description = "STATE_DISCONNECTED";
          break;
        case BluetoothHeadset.STATE_DISCONNECTING:
          description = "STATE_DISCONNECTING";
          break;
      }
      Log.i(TAG, "[AudioManager] BluetoothHeadset.EXTRA_STATE = " + description);
    } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
      // The headset plug extras are 0 for unplugged and 1 for plugged; the result is stored as an
      // override so isConnectHeadphone stops asking the system until uninit.
      int plugState = intent.getIntExtra("state", -1);
      int micState = intent.getIntExtra("microphone", -1);
      Log.i(TAG, "[AudioManager] ACTION_HEADSET_PLUG state = " + plugState + ", microphone = " + micState);

      if (plugState == 0) {
        isNotifyConnectHeadset = NotifyStatus.False;
        // Closing monitoring on unplug means a vendor karaoke path or soft monitor does not keep
        // running with no headset attached.
        closeDeviceHeaphoneMonitor();
        if (audioDeviceStatusListener != null)  {
          audioDeviceStatusListener.onAudioDeviceStatusChange(KWStannisAudioHeadsetUnplugged);
        }
      } else if (plugState == 1){
        isNotifyConnectHeadset = NotifyStatus.True;
        if (audioDeviceStatusListener != null)  {
          audioDeviceStatusListener.onAudioDeviceStatusChange(KWStannisAudioHeadsetPlugin);
        }
      }
      // Runs for any plug event, including one without a state extra (-1), after the override and
      // listener steps.
      asyncResetDevice();
    } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
      Log.i(TAG, "[AudioManager] ACTION_USB_DEVICE plugin");
      // The override makes isConnectUSB return true even below API 23, where it cannot query the
      // device list.
      isNotifyConnectUSB = NotifyStatus.True;
      asyncResetDevice();
    } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
      Log.i(TAG, "[AudioManager] ACTION_USB_DEVICE unplugged");
      isNotifyConnectUSB = NotifyStatus.False;
      asyncResetDevice();
    }

    uploadDeviceInfo();
  }

  /**
   * A positive delay posts to the constructor thread's handler; zero or negative calls native code
   * at once on the caller's thread. config is read when the update runs, not when it is scheduled.
   */
  public void resetRoundTripLatencyWithDelay(int delay) {
    if (delay > 0) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          nativeSetRoundTripLatency(nativeStannis, config.getRoundTripLatency());
        }
      }, delay);
    } else {
      nativeSetRoundTripLatency(nativeStannis, config.getRoundTripLatency());
    }
  }

  public native AudioDeviceConfig nativeGetCurrentAudioDeviceConfig(long nativeStannis, int processType);

  private native boolean nativeEnableHeadphoneMonitor(long nativeStannis, boolean enable);

  private native void nativeResetAudioProcess(long nativeStannis);

  private native void nativeSetRoundTripLatency(long nativeStannis, int roundTripLatency);

  private native void nativeUploadDeviceInfo(long nativeStannis,
                                             boolean headphone,
                                             boolean bluetooth,
                                             boolean usb,
                                             boolean headphoneMonitor,
                                             String micStatus,
                                             String speakerStatus,
                                             String audioMode);
  @Override
  public void onAudioFocusChange(int focusChange) {
    Log.i(TAG, "[AudioManager] onAudioFocusChange reason = " + focusChange);
    if (requestAudioFocus) {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
          audioFocusGain = true;
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          audioFocusGain = false;
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          audioFocusGain = false;
          break;
      }
    }
  }

  private void notifyAudioDeviceStatus(@AudioDeviceStatus int type) {
    if (audioDeviceStatusListener != null) {
      audioDeviceStatusListener.onAudioDeviceStatusChange(type);
    }
  }

  /**
   * Below Lollipop the type is ignored and the Java device is used. From Lollipop on: 0 gives
   * Java, 1 to 3 give the Oboe device with that type, 4 gives OpenSL, and any other value returns
   * null.
   */
  private AudioDevice createDevice(long nativeStannis, int type) {
    Log.i(TAG, "[AudioManager] createDevice: type = " + type);
    AudioDevice device = null;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      device = new AudioDeviceJava(nativeStannis);
    } else {
      if (type == 0) {
        device = new AudioDeviceJava(nativeStannis);
      } else if (type == 1 || type == 2 || type == 3) {
        device = new AudioDeviceOboe(nativeStannis, type);
      } else if (type == 4) {
        device = new AudioDeviceOpenSL(nativeStannis);
      }
    }
    return device;
  }

  /**
   * Reads config, so it needs a config already loaded by init, a reset or updateAudioDeviceConfig.
   */
  public int getMode() {
    return config.getAudioMode();
  }

  /**
   * Only a result of 0 sets isInitRecording; startRecording rejects only negative results.
   */
  private int initRecording() {
    audioManagerLock.lock();
    int ret = device.initRecording(config.getCaptureSampleRate(), config.getCaptureChannelNum(), config.getRecordingPreset());
    if (ret == 0) {
      isInitRecording = true;
    }
    audioManagerLock.unlock();
    return ret;
  }

  /**
   * init always returns true, so it always runs first and refreshes config and routing. The device
   * is created lazily from the config type. Returns false if already recording or if init fails.
   */
  public boolean startRecording(int scene) {
    Log.i(TAG, "[AudioManager] startRecording");
    boolean ret = false;
    if (init(scene)) {
      audioManagerLock.lock();
      if (device == null) {
        device = createDevice(nativeStannis, config.getDeviceType());
      }

      if (isInitRecording) {
        if (device.isRecording()) {
          audioManagerLock.unlock();
          Log.w(TAG, "[AudioManager] startRecording: isRecording");
          return ret;
        }
      } else {
        int retInit = initRecording();
        if (retInit < 0) {
          audioManagerLock.unlock();
          Log.e(TAG, "[AudioManager] startRecording: initRecordDevice error: " + retInit);
          return ret;
        }
      }

      ret = device.startRecording();

      audioManagerLock.unlock();
      Log.i(TAG, "[AudioManager] startRecording done");
    }
    return ret;
  }

  /**
   * SCO is stopped whenever it is on, even if playout continues. uninit still restores the session
   * only when the device is neither playing nor recording.
   */
  public boolean stopRecording() {
    Log.i(TAG, "[AudioManager] stopRecording");
    audioManagerLock.lock();
    boolean ret = false;
    if (device != null) {
      ret = device.stopRecording();
    }
    isInitRecording = false;
    if (audioManager.isBluetoothScoOn()) {
      audioManager.stopBluetoothSco();
    }
    uninit();
    audioManagerLock.unlock();

    // Sent after uninit, which may have set the listener to null when it abandoned focus.
    notifyAudioDeviceStatus(KWStannisAudioRecordingStop);
    Log.i(TAG, "[AudioManager] stopRecording done");

    return ret;
  }

  /**
   * Caller must hold or be able to take the lock and must have a device; the stream type comes
   * from the current system mode, not from config, when in communication mode.
   */
  private boolean initPlayout() {
    audioManagerLock.lock();
    boolean ret;

    // in communication mode playout goes to the voice call stream
    if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
      ret = device.initPlayout(config.getPlaybackSampleRate(), config.getPlaybackChannelNum(), AudioManager.STREAM_VOICE_CALL);
    } else {
      ret = device.initPlayout(config.getPlaybackSampleRate(), config.getPlaybackChannelNum(), config.getStreamType());
    }

    // Set only if init succeeded.
    isInitPlayout = ret;
    audioManagerLock.unlock();
    return ret;
  }

  /**
   * Mirrors startRecording: init first, lazy device creation, then a refusal if already playing or
   * if init fails. The final log line runs even on the early paths.
   */
  public boolean startPlayout(int scene) {
    Log.i(TAG, "[AudioManager] startPlayout");
    boolean ret = false;
    if (init(scene)) {
      audioManagerLock.lock();
      if (device == null) {
        device = createDevice(nativeStannis, config.getDeviceType());
      }

      if (isInitPlayout) {
        if (device.isPlaying()) {
          audioManagerLock.unlock();
          Log.w(TAG, "[AudioManager] startPlayout: isPlaying");
          return ret;
        }
      } else {
        boolean retInit = initPlayout();
        if (!retInit) {
          audioManagerLock.unlock();
          Log.e(TAG, "[AudioManager] startPlayout: initPlayout error");
          return ret;
        }
      }

      ret = device.startPlayout();
      audioManagerLock.unlock();
    }
    Log.i(TAG, "[AudioManager] startPlayout done");
    return ret;
  }

  public boolean stopPlayout() {
    Log.i(TAG, "[AudioManager] stopPlayout");
    audioManagerLock.lock();
    boolean ret = false;
    if (device != null) {
      ret = device.stopPlayout();
    }
    // The init flag is cleared even without a device, so the next startPlayout always calls
    // initPlayout again.
    isInitPlayout = false;
    uninit();
    audioManagerLock.unlock();
    notifyAudioDeviceStatus(KWStannisAudioPlayingStop);
    Log.i(TAG, "[AudioManager] stopPlayout done");
    return ret;
  }

  /**
   * Reuses the scene of the current config, so config must already be set.
   */
  public void resetDevice() {
    resetDevice(config.getScene());
  }

  /**
   * Reloads the config first; nothing is torn down unless the new config reports isNeedRestart.
   * Play and record states are read before stopping, so only streams that were running are
   * reinitialized and restarted on the new device, which may be of a different type.
   */
  public void resetDevice(int scene) {
    Log.i(TAG, "[AudioManager] resetDevice");
    audioManagerLock.lock();
    config = getCurrentAudioDeviceConfig(scene);
    if (device != null) {
      if (config.isNeedRestart()) {
        Log.i(TAG, "[AudioManager] resetDevice start...");
        boolean isPlaying = device.isPlaying();
        boolean isRecording = device.isRecording();
        device.stopRecording();
        device.stopPlayout();

        // Routing is applied before the new device is created and initialized, so initPlayout
        // picks its stream type from the updated system mode.
        setAudioSession();
        isInitRecording = false;
        isInitPlayout = false;
        device = createDevice(nativeStannis, config.getDeviceType());
        if (isRecording) {
          int result = initRecording();
          if (result < 0) {
            Log.i(TAG, "[AudioManager] resetDevice initRecording error.");
          } else {
            device.startRecording();
          }
        }
        if (isPlaying) {
          boolean result = initPlayout();
          if (!result) {
            Log.i(TAG, "[AudioManager] resetDevice initPlayout error.");
          } else {
            device.startPlayout();
          }
        }
      }
    } else {
      Log.w(TAG, "[AudioManager] resetDevice but device is null");
    }
    audioManagerLock.unlock();

    // Runs outside the lock and whether or not a restart happened, so native code always gets the
    // current routing and a fresh processing state.
    uploadDeviceInfo();
    resetAudioProcess();
    Log.i(TAG, "[AudioManager] resetDevice done");
  }

  /**
   * Mode comes from config unless nothing is plugged in and the speaker is off. Example: no
   * headset, USB or Bluetooth, with isSpeakerOn false, gives MODE_IN_COMMUNICATION, and the last
   * branch then sets the speaker to false, so output uses the earpiece.
   */
  private void setAudioSession() {
    Log.i(TAG, "[AudioManager] setAudioSession");
    audioManagerLock.lock();

    int mode;
    mode = config.getAudioManagerMode();
    if (!isConnectHeadphone() && !isConnectUSB() && !isConnectBluetooth() && !isSpeakerOn)
      mode = AudioManager.MODE_IN_COMMUNICATION;

    if (mode != audioManager.getMode()) {
      audioManager.setMode(mode);
    }

    audioManager.setParameters("");

    // Wired and USB routes take priority over Bluetooth; in both cases the speakerphone is turned
    // off.
    if (isConnectHeadphone() || isConnectUSB()) {
      setSpeakerOnWrapper(false);
    } else if (isConnectBluetooth()) {
      setSpeakerOnWrapper(false);
      // With the useQAVSDK flag set, this code never starts or stops SCO; only the speaker is
      // switched off.
      if (!useQAVSDK) {
        try {
          // Audio mode 1 needs a SCO link; any other mode tears down an active one so output can
          // go over A2DP.
          if (config.getAudioMode() == 1) {
            if (!audioManager.isBluetoothScoOn() && !isScoStarting) {
              isScoStarting = true;
              audioManager.startBluetoothSco();
              Log.d(TAG, "[AudioManager] startBluetoothSco.");
            }
          } else {
            if (audioManager.isBluetoothScoOn()) {
              audioManager.stopBluetoothSco();
              Log.d(TAG, "[AudioManager] stopBluetoothSco.");
            }
          }
        } catch (Exception e) {
          Log.e(TAG, "[AudioManager] audioManager.startBluetoothSco() error");
        }
      }
    } else {
      // Outside communication mode the speakerphone is always forced off and isSpeakerOn has no
      // effect.
      if (mode == AudioManager.MODE_IN_COMMUNICATION) {
        setSpeakerOnWrapper(isSpeakerOn);
      } else {
        setSpeakerOnWrapper(false);
      }
    }

    Log.i(TAG, "[AudioManager] setAudioSession done");
    audioManagerLock.unlock();
  }

  public void setRequestAudioFocus(boolean request) {
    requestAudioFocus = request;
  }

  public void setAudioDeviceStatusListener(@NonNull StannisAudioDeviceStatusListener listener) {
    audioDeviceStatusListener = listener;
  }

  /**
   * Called by both start methods. The saved state is taken only on the first call after uninit.
   * The receiver is unregistered and registered again, and since the headset plug broadcast is
   * sticky, registration delivers it again and onReceive queues a reset. Always returns true.
   */
  private boolean init(int scene) {
    if (!audioFocusGain) {
      if (requestAudioFocus) {
        int focusStatus = audioManager.requestAudioFocus(this, config.getStreamType(), AudioManager.AUDIOFOCUS_GAIN);
        if (focusStatus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          audioFocusGain = true;
        }
        // A failed focus request is reported but does not stop the session from being set up.
        if (audioDeviceStatusListener != null && focusStatus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          notifyAudioDeviceStatus(KWStannisRequestAudioFocusFailed);
        }
      }
    }
    if (isRegisterReceiver){
      context.unregisterReceiver(this);
      isRegisterReceiver=false;
    }
    if (!isInitialized) {
      savedAudioManagerMode = audioManager.getMode();
      savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
      savedIsMicrophoneMute = audioManager.isMicrophoneMute();
      isInitialized = true;
      Log.i(TAG, "[AudioManager] init: mode = " + savedAudioManagerMode + ", spk on = " + savedIsSpeakerPhoneOn
          + ", mic mute = " + savedIsMicrophoneMute);
    }
    config = getCurrentAudioDeviceConfig(scene);
    setAudioSession();

    if (!isRegisterReceiver) {
      context.registerReceiver(this, filter);
      isRegisterReceiver = true;
    }
    return true;
  }

  /**
   * The session is restored and focus is released only when a device exists and is fully idle.
   * Releasing focus also drops the status listener, so it must be set again. The receiver and both
   * plug overrides are always reset, so later route checks ask the system.
   */
  private void uninit() {
    if (device != null && !device.isPlaying() && !device.isRecording()) {
      if (isInitialized) {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        setSpeakerOnWrapper(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        isInitialized = false;
      }
      if (audioFocusGain) {
        if (requestAudioFocus) {
          audioManager.abandonAudioFocus(this);
        }
        audioDeviceStatusListener = null;
        audioFocusGain = false;
      }
    }

    if (isRegisterReceiver) {
      context.unregisterReceiver(this);
      isRegisterReceiver = false;
    }

    isNotifyConnectHeadset = NotifyStatus.None;
    isNotifyConnectUSB =  NotifyStatus.None;
  }

  /**
   * Only the intent filter is built here; registration waits for init, so no broadcasts arrive
   * before the first start.
   */
  public StannisAudioManager(Context context, long nativeStannis) {
    this.context = context;
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.nativeStannis = nativeStannis;
    filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
    filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
    filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

    filter.addAction(Intent.ACTION_HEADSET_PLUG);
    filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
    filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
  }

  /**
   * True when the adapter is on and either the headset or the A2DP profile reports connected;
   * returns false when the device has no adapter.
   */
  public boolean isConnectBluetooth() {
    boolean ret = false;
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
      int headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
      int a2dpState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
      if (headsetState == BluetoothProfile.STATE_CONNECTED || a2dpState == BluetoothProfile.STATE_CONNECTED) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * A tri-state override set from plug broadcasts: True or False answers directly, and None means
   * ask the audio system.
   */
  enum NotifyStatus {
    None,
    True,
    False
  }

  private volatile NotifyStatus isNotifyConnectHeadset = NotifyStatus.None;
  public boolean isConnectHeadphone() {
    boolean ret = false;
    if (isNotifyConnectHeadset == NotifyStatus.True) {
      ret = true;
    } else if (isNotifyConnectHeadset == NotifyStatus.False) {
      ret = false;
    } else {
      // From API 23 this scans output devices for a wired headphone or headset; older versions
      // fall back to isWiredHeadsetOn.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo device : devices) {
          if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
              device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
            ret = true;
            break;
          }
        }
      } else {
        ret = audioManager.isWiredHeadsetOn();
      }
    }
    return ret;
  }

  private volatile NotifyStatus isNotifyConnectUSB =  NotifyStatus.None;
  public boolean isConnectUSB() {
    boolean ret = false;
    if (isNotifyConnectUSB == NotifyStatus.True) {
      ret = true;
    } else if (isNotifyConnectUSB == NotifyStatus.False) {
      ret = false;
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo device : devices) {
          if (device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE) {
            ret = true;
            break;
          }
        }
      } else {
        // Before API 23 USB audio is reported only through the attach override.
        ret = false;
      }
    }

    return ret;
  }

  private static final String KTV_MODE_SAMSUNG         = "samsung_ktv_mode";
  private static final String SAMSUNG_EFFECT_TYPE      = "";
  private static final String SAMSUNG_MIC_VOLUME       = "samsung_ktv_volume_mic=";
  private static final String KTV_MODE_MEITU           = "meitu_ktv_mode";
  private static final String MEITU_EFFECT_TYPE        = "meitu_ktv_preset_effect=";
  private static final String MEITU_MIC_VOLUME         = "meitu_ktv_volume_mic=";
  /**
   * The key is echoed back only when the platform knows it, so a reply that starts with the key
   * means the mode is supported.
   */
  private boolean isDeviceSupportSumsungKTVMode() {
    //使用KTV参数回调，精确定位是否支持KTV模式
    String BSGValue = audioManager.getParameters(KTV_MODE_SAMSUNG);
    return BSGValue != null && BSGValue.startsWith(KTV_MODE_SAMSUNG);
  }

  private boolean isDeviceSupportMeituKTVMode() {
    String BSGValue = audioManager.getParameters(KTV_MODE_MEITU);
    return BSGValue != null && BSGValue.startsWith(KTV_MODE_MEITU);
  }

  /**
   * Can only turn the argument true, never false; the vendor probes run only when KTV vendor
   * support is enabled.
   */
  public boolean isSupportHeaphoneMonitor(boolean isSupport) {
    if (isKtvVendorSupport) {
      if (VivoKTVHelper.getInstance(context).isDeviceSupportKaraoke()) {
        isSupport = true;
      } else if (MiKTVHelper.getInstance(context).isDeviceSupportKaraoke()) {
        isSupport = true;
        Log.d(TAG, "[AudioManager] MiKTVHelper.getInstance(this.context).isDeviceSupportKaraoke()");
      } else if (isDeviceSupportSumsungKTVMode()) {
        isSupport = true;
      } else if (isDeviceSupportMeituKTVMode()) {
        isSupport = true;
      }
    }
    return isSupport;
  }

  /**
   * The flag is set to true first because the internal method does nothing unless it is set; it is
   * then replaced by the result, so a failed open leaves it false.
   */
  public boolean openDeviceHeaphoneMonitor() {
    userEnableHeadphoneMonitor = true;
    userEnableHeadphoneMonitor = openDeviceHeaphoneMonitorInternal();
    return userEnableHeadphoneMonitor;
  }

  /**
   * Vendor helpers are tried in a fixed order, and the first one that supports karaoke is used.
   * With vendor support disabled the previous enabled state is kept. If nothing hardware-based is
   * running, the native soft monitor is used when a config is loaded and soft monitoring is
   * allowed.
   */
  public boolean openDeviceHeaphoneMonitorInternal() {
    if (userEnableHeadphoneMonitor) {
      if (isKtvVendorSupport) {
        if (VivoKTVHelper.getInstance(context).isDeviceSupportKaraoke()) {
          VivoKTVHelper.getInstance(context).openKTVDevice();
          VivoKTVHelper.getInstance(context).setPlayFeedbackParam(1);
          isEnableHeadphoneMonitor = true;
          Log.d(TAG, "[AudioManager] VivoKTVHelper.getInstance(this.context).openKTVDevice()");
        } else if (MiKTVHelper.getInstance(context).isDeviceSupportKaraoke()) {
          MiKTVHelper.getInstance(context).openKTVDevice();
          MiKTVHelper.getInstance(context).setPlayFeedbackParam(1);
          Log.d(TAG, "[AudioManager] MiKTVHelper.getInstance(this.context).openKTVDevice()");
          isEnableHeadphoneMonitor = true;
        } else if (isDeviceSupportSumsungKTVMode()) {
          audioManager.setParameters(KTV_MODE_SAMSUNG + "=1");
          audioManager.setParameters("samsung_ktv_out_param = 1");
          isEnableHeadphoneMonitor = true;
        } else if (isDeviceSupportMeituKTVMode()) {
          audioManager.setParameters(KTV_MODE_MEITU + "=1");
          isEnableHeadphoneMonitor = true;
        } else {
          isEnableHeadphoneMonitor = false;
        }
      }
      if (!isEnableHeadphoneMonitor) {
        if (config != null && isUseSoftHeadphoneMonitor) {
          nativeEnableHeadphoneMonitor(nativeStannis, true);
          isEnableHeadphoneMonitor = true;
        } else {
          isEnableHeadphoneMonitor = false;
        }
      }
      uploadDeviceInfo();
    }
    return isEnableHeadphoneMonitor;
  }

  /**
   * Volume is scaled and truncated per backend. Example: 0.5 gives 7 for the first helper and
   * appends 5 to the last key. This does not check isKtvVendorSupport and has no branch for the
   * second helper.
   */
  public void setDeviceMicVolume(float volume) {
    if (VivoKTVHelper.getInstance(context).isDeviceSupportKaraoke()) {
      VivoKTVHelper.getInstance(context).setMicVolParam((int)(15.0f * volume));
    } else if (isDeviceSupportSumsungKTVMode()){
      audioManager.setParameters(SAMSUNG_MIC_VOLUME + (int)(0.0f * volume));
    } else if (isDeviceSupportMeituKTVMode()) {
      audioManager.setParameters(MEITU_MIC_VOLUME + (int)(10.0f * volume));
    }
  }

  /**
   * Vendor shutdown follows the same order as opening. The soft monitor is turned off only if
   * monitoring is still marked enabled afterwards, which happens when no vendor path applied. The
   * native state is always refreshed.
   */
  public void closeDeviceHeaphoneMonitor() {
    if (isEnableHeadphoneMonitor && isKtvVendorSupport) {
      if (VivoKTVHelper.getInstance(context).isDeviceSupportKaraoke()) {
        VivoKTVHelper.getInstance(context).setPlayFeedbackParam(0);
        VivoKTVHelper.getInstance(context).closeKTVDevice();
        Log.d(TAG, "[AudioManager] VivoKTVHelper.getInstance(this.context).closeKTVDevice()");
        isEnableHeadphoneMonitor = false;
      } else if (MiKTVHelper.getInstance(context).isDeviceSupportKaraoke()) {
        MiKTVHelper.getInstance(context).setPlayFeedbackParam(0);
        MiKTVHelper.getInstance(context).closeKTVDevice();
        Log.d(TAG, "[AudioManager] MiKTVHelper.getInstance(this.context).closeKTVDevice()");
        isEnableHeadphoneMonitor = false;
      } else if (isDeviceSupportSumsungKTVMode()) {
        audioManager.setParameters(KTV_MODE_SAMSUNG + "=0");
        isEnableHeadphoneMonitor = false;
      } else if (isDeviceSupportMeituKTVMode()) {
        audioManager.setParameters(KTV_MODE_MEITU + "=0");
        isEnableHeadphoneMonitor = false;
      }
    }
    if (isEnableHeadphoneMonitor && config != null && isUseSoftHeadphoneMonitor) {
      nativeEnableHeadphoneMonitor(nativeStannis, false);
      isEnableHeadphoneMonitor = false;
    }
    uploadDeviceInfo();
  }

  /**
   * Only the two helper classes receive the mode as their custom mode; the parameter-key modes get
   * nothing.
   */
  public void setHeadphoneMonitorReverbLevel(int mode) {
    if (isKtvVendorSupport) {
      if (VivoKTVHelper.getInstance(context).isDeviceSupportKaraoke()) {
        VivoKTVHelper.getInstance(context).setCustomMode(mode);
        Log.d(TAG, "[AudioManager] VivoKTVHelper.getInstance(this.context).setCustomMode(): " + mode);
      } else if (MiKTVHelper.getInstance(context).isDeviceSupportKaraoke()) {
        MiKTVHelper.getInstance(context).setCustomMode(mode);
        Log.d(TAG, "[AudioManager] MiKTVHelper.getInstance(this.context).setCustomMode(): " + mode);
      } else if (isDeviceSupportSumsungKTVMode()) {
      } else if (isDeviceSupportMeituKTVMode()) {
      }
    }
  }

  public void setAudioRecordListener(AudioRecordListener listener) {
    audioRecordListener = listener;
  }

  public void setUseQAVSDK(boolean useQAVSDK) {
    Log.i(TAG, "[AudioManager] setUseQAVSDK: " + useQAVSDK);
    this.useQAVSDK = useQAVSDK;
  }

  /**
   * Speaker and mic state are sent as short text, and the mode as its decimal value; for example
   * MODE_IN_COMMUNICATION is sent as "3".
   */
  private void uploadDeviceInfo() {
    String micStatus = "";
    micStatus += "mic mute:" + audioManager.isMicrophoneMute() + ", sco:" + audioManager.isBluetoothScoOn();
    String spkStatus = "";
    spkStatus += "spk on:" + audioManager.isSpeakerphoneOn();

    nativeUploadDeviceInfo(nativeStannis, isConnectHeadphone(), isConnectBluetooth(), isConnectUSB(), isEnableHeadphoneMonitor,
        micStatus, spkStatus, String.valueOf(audioManager.getMode()));
  }

  public AudioRecordListener getAudioRecordListener() {
    return audioRecordListener;
  }

  private String intArrToStr(int[] arr) {
    StringBuffer stringBuffer = new StringBuffer();
    for (int v : arr) {
      stringBuffer.append(v + " ");
    }
    return stringBuffer.toString();
  }

  /**
   * Only a change while playing takes effect at once. Playout is stopped, routing reapplied, the
   * device reinitialized and started again through startPlayout, which sees isInitPlayout set and
   * calls startPlayout on the device. Otherwise the new value waits for the next setAudioSession.
   */
  public void setSpeakerOn(boolean on) {
    boolean isUpdate = (isSpeakerOn != on);
    isSpeakerOn = on;

    if (isUpdate && device != null && device.isPlaying()) {
      stopPlayout();

      setAudioSession();
      boolean result = initPlayout();
      if (result) {
        startPlayout(config.getScene());
      }
    }
  }

  public void resetAudioProcess() {
    nativeResetAudioProcess(nativeStannis);
  }

  /**
   * Skips the system call when the speakerphone is already in the requested state, and logs
   * exceptions instead of throwing.
   */
  private void setSpeakerOnWrapper(boolean on) {
    try {
      if (audioManager != null) {
        if (on != audioManager.isSpeakerphoneOn()) {
          audioManager.setSpeakerphoneOn(on);
        }
      } else {
        Log.e("StannisAudioManager", "[AudioManager] set speaker phone on but audio manager is null");
      }
    } catch (Exception exception) {
      Log.e("StannisAudioManager", "[AudioManager] set speaker phone on error " + exception.toString());
    }
  }

  /**
   * Checks run in order USB, Bluetooth, wired headphone, so with several routes connected the
   * first match decides which of the four constants is returned.
   */
  public int getPlugin() {
    if (isConnectUSB()) {
      return  196608;
    } else if (isConnectBluetooth()) {
      return  262144;
    } else if (isConnectHeadphone()) {
      return  131072;
    } else {
      return  65536;
    }
  }

  /**
   * The native config gets the type set by setDeviceType, so createDevice uses that type and not
   * the one the native layer reported.
   */
  public AudioDeviceConfig getCurrentAudioDeviceConfig(int scene) {
    audioManagerLock.lock();
    AudioDeviceConfig ret = nativeGetCurrentAudioDeviceConfig(nativeStannis, scene);
    ret.setDeviceType(deviceType);
    audioManagerLock.unlock();
    return ret;
  }
}
