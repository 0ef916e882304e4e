/*
 * Plays several audio files side by side, one MediaPlayer per path, and drives them as a group, so
 * start, stop, rewind, volume and mute act on every non-null player together. Slots whose path is
 * null or whose file fails to prepare stay null and are skipped by every group operation. Start,
 * stop and rewind post message codes 1, 2 and 3 to a main-looper handler that forwards them to the
 * listener. Rewind stops the group, seeks each player to its stored initial time, waits for the
 * seeks, records the time and starts again; a completion listener uses that time to restart tracks
 * that end right after a rewind.
 */
package com.velbeno.gifshow.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayerImpl implements AudioPlayer {
  public interface EventListener {
    void onRewind(AudioPlayerImpl player);

    void onStart(AudioPlayerImpl player);

    void onStop(AudioPlayerImpl player);
  }

  /**
   * Bound to the main looper, so listener callbacks run on that thread whichever thread called
   * start, stop or rewind.
   */
  static class EventHandler extends Handler {
    static final int EVENT_REWIND = 3;
    static final int EVENT_START = 1;
    static final int EVENT_STOP = 2;
    private AudioPlayerImpl mPlayer;

    public EventHandler(@NonNull AudioPlayerImpl player) {
      super(Looper.getMainLooper());
      this.mPlayer = player;
    }

    public void handleMessage(Message message) {
      if (this.mPlayer.getEventListener() != null) {
        switch (message.what) {
          default:
            return;
          case 2:
            this.mPlayer.getEventListener().onStop(this.mPlayer);
            return;
          case 1:
            this.mPlayer.getEventListener().onStart(this.mPlayer);
            return;
          // Code 3 leaves the switch and reaches the onRewind call below; unknown codes return
          // through default.
          case 3:
        }
        this.mPlayer.getEventListener().onRewind(this.mPlayer);
        return;
      }
    }
  }

  private EventHandler mEventHandler = new EventHandler(this);
  private EventListener mEventListener;
  private boolean mEnabled = true;
  private Integer[] mInitialSeekTimes;
  private MediaPlayer[] mPlayers;
  private long mSeekTime;
  private boolean mStarted = false;
  /**
   * Last array given to setVolumes, kept so setEnabled(true) can reapply it after muting.
   */
  private float[] mVolumes;

  public AudioPlayerImpl(String... paths) {
    // Both arrays have one slot per path, so a path's index is its handle for setAudioLooping,
    // setInitialSeekTime and setVolumes.
    this.mPlayers = new MediaPlayer[paths.length];
    this.mInitialSeekTimes = new Integer[paths.length];
    for (int i = 0; i < paths.length; i++) {
      if (paths[i] != null) {
        this.mPlayers[i] = createPlayer(paths[i]);
        if (this.mPlayers[i] != null) {
          this.mPlayers[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
              synchronized (AudioPlayerImpl.this) {
                // restart playback when a track ends shortly after a rewind
                if ((AudioPlayerImpl.this.mStarted) && (System.currentTimeMillis() - AudioPlayerImpl.this.mSeekTime < 1000L)) {
                  AudioPlayerImpl.this.start();
                }
              }
            }
          });
        }
      }
      this.mInitialSeekTimes[i] = Integer.valueOf(0);
    }
  }

  /**
   * Prepares synchronously from the file's descriptor, and the stream is closed in finally once
   * preparation is done. Any failure releases the half-built player and returns null, leaving that
   * slot empty.
   */
  private MediaPlayer createPlayer(String path) {
    MediaPlayer mediaPlayer = new MediaPlayer();
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(path);
      mediaPlayer.setDataSource(inputStream.getFD());
      mediaPlayer.prepare();
      mediaPlayer.setLooping(false);
      mediaPlayer.setVolume(1.0F, 1.0F);
      return mediaPlayer;
    } catch (Throwable e) {
      e.printStackTrace();
      mediaPlayer.release();
      return null;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public synchronized boolean isPlaying() {
    MediaPlayer[] players = this.mPlayers;
    int count = players.length;
    int i = 0;
    while (i < count) {
      MediaPlayer mediaPlayer = players[i];
      if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
        return true;
      }
      i += 1;
    }
    return false;
  }

  public synchronized void setAudioLooping(int index, boolean looping) {
    try {
      if ((index < this.mPlayers.length) && (this.mPlayers[index] != null)) {
        this.mPlayers[index].setLooping(looping);
      }
      return;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts only players not already playing, then marks the group started and posts code 1 even if
   * nothing started; a failing player is logged and the rest still start.
   */
  public synchronized void start() {
    for (MediaPlayer mediaPlayer : this.mPlayers) {
      if (mediaPlayer != null) {
        try {
          if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
    this.mStarted = true;
    this.mEventHandler.sendEmptyMessage(1);
  }

  /**
   * Pauses rather than stops, so each player keeps its position and can start again without
   * preparing. Code 2 is posted and the flag cleared only when the group was started.
   */
  public synchronized void stop() {
    if ((this.mPlayers.length != 0) && (this.mStarted)) {
      for (MediaPlayer mediaPlayer : this.mPlayers) {
        if (mediaPlayer != null) {
          try {
            if (mediaPlayer.isPlaying()) {
              mediaPlayer.pause();
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      }
      this.mEventHandler.sendEmptyMessage(2);
      this.mStarted = false;
    }
  }

  public synchronized void rewind() {
    if (this.mPlayers.length != 0) {
      stop();
      try {
        // One-element array so the anonymous seek listener can count completions; it is also the
        // lock and wait object. Null slots count as done at once: with three slots and one null,
        // the count starts at 1 and two seeks are awaited.
        final int[] seekCounter = new int[1];
        seekCounter[0] = 0;
        int seekIndex = 0;
        for (MediaPlayer mediaPlayer : this.mPlayers) {
          if (mediaPlayer == null) {
            seekCounter[0] += 1;
            seekIndex += 1;
          } else {
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
              public void onSeekComplete(MediaPlayer seekedPlayer) {
                // Removes itself so a later seek on this player is not counted toward this rewind.
                seekedPlayer.setOnSeekCompleteListener(null);
                synchronized (seekCounter) {
                  seekCounter[0] += 1;
                  if (AudioPlayerImpl.this.mPlayers.length == seekCounter[0]) {
                    seekCounter.notify();
                    AudioPlayerImpl.this.mEventHandler.sendEmptyMessage(3);
                  }
                }
              }
            });
            mediaPlayer.seekTo(this.mInitialSeekTimes[seekIndex].intValue());
            seekIndex += 1;
          }
        }
        // wait up to one second per seek that has not completed yet
        synchronized (seekCounter) {
          if (seekCounter[0] < this.mPlayers.length) {
            try {
              // Example: two seeks still pending gives a timeout of 2000 ms; a timeout or
              // interrupt just continues to the restart.
              seekCounter.wait(1000L * (this.mPlayers.length - seekCounter[0]));
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
      // Stamped before start so a track that ends within one second of this moment is restarted by
      // the completion listener.
      this.mSeekTime = System.currentTimeMillis();
      start();
    }
  }

  public synchronized void setVolume(float volume) {}

  /**
   * Stores the array even while disabled; it is applied now only when enabled, otherwise at the
   * next setEnabled(true). Only indexes present in both arrays change: one volume with two players
   * sets player 0 alone.
   */
  public synchronized void setVolumes(float... volumes) {
    this.mVolumes = volumes;
    if (this.mEnabled && this.mVolumes != null && this.mPlayers != null) {
      for (int i = 0; i < this.mVolumes.length && i < this.mPlayers.length; i++) {
        if (this.mPlayers[i] != null) {
          this.mPlayers[i].setVolume(volumes[i], volumes[i]);
        }
      }
    }
  }

  /**
   * Frees each player, logging failures per player, then swaps in an empty array so later calls
   * find nothing to act on.
   */
  public synchronized void release() {
    if (this.mPlayers != null) {
      for (MediaPlayer mediaPlayer : this.mPlayers) {
        if (mediaPlayer != null) {
          try {
            boolean playing = mediaPlayer.isPlaying();
            if (playing) {
              mediaPlayer.pause();
              mediaPlayer.stop();
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }
          try {
            mediaPlayer.release();
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      }
    }
    this.mPlayers = new MediaPlayer[0];
  }

  /**
   * The index must be below the number of paths; the value takes effect at the next rewind.
   */
  public void setInitialSeekTime(int index, int seekTime) {
    this.mInitialSeekTimes[index] = Integer.valueOf(seekTime);
  }

  /**
   * Muting sets volume 0 instead of pausing, so players keep running in step. Enabling reapplies
   * the stored volumes; if setVolumes was never called, players return to full volume.
   */
  public synchronized void setEnabled(boolean enabled) {
    this.mEnabled = enabled;
    if (this.mEnabled) {
      // With no stored volumes, players return to full volume here; the setVolumes call below then
      // stores null and changes nothing.
      if (this.mVolumes == null) {
        for (MediaPlayer mediaPlayer : this.mPlayers) {
          if (mediaPlayer != null) {
            mediaPlayer.setVolume(1.0F, 1.0F);
          }
        }
      }
      setVolumes(this.mVolumes);
      return;
    }
    MediaPlayer[] players = this.mPlayers;
    int count = players.length;
    int i = 0;
    while (i < count) {
      MediaPlayer mediaPlayer = players[i];
      if (mediaPlayer != null) {
        try {
          mediaPlayer.setVolume(0.0F, 0.0F);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
      i += 1;
    }
  }

  public void setOnEventListener(EventListener eventListener) {
    this.mEventListener = eventListener;
  }

  EventListener getEventListener() {
    return this.mEventListener;
  }

  protected void finalize()
    throws Throwable {
    try {
      release();
      return;
    } finally {
      super.finalize();
    }
  }
}
