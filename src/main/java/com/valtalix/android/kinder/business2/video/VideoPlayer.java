/*
 * Wraps one IjkMediaPlayer and fans its prepared event out to a single replaceable listener and
 * its info events out to a set of listeners. A static map keyed by photo id lets another page
 * claim the player through removeInstance; the constructor registers the player and release
 * unregisters it. startPlay sets the data source and then publishes the resolved host on
 * modelSubject.
 */
package com.valtalix.android.kinder.business2.video;

import android.net.Uri;
import android.text.TextUtils;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.media.player.MediaPlayerSettings;
import com.valtalix.android.kinder.model.ResolvedHost;
import com.velbeno.plugin.media.player.MediaPlayerWrapper;
import com.velbeno.utility.Log;

import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player of one video and what its presenters share: the URL it plays, the host that URL
 * resolved to (sent on modelSubject each time playback starts), and its prepared and info
 * listeners. Each player is kept under its photo id until released, so a page that opens the same
 * video can take it over.
 */
public class VideoPlayer {

    private static final String TAG = "VideoPlayer";
    /**
     * Guarded by synchronizing on the map itself. A new player for the same photo id replaces the
     * earlier entry without releasing it.
     */
    private static final Map<String, VideoPlayer> INSTANCES = new HashMap<>();

    public final MediaPlayerWrapper player;
    /**
     * A BehaviorSubject, so a presenter that subscribes late still gets the last host.
     */
    public final BehaviorSubject<ResolvedHost> modelSubject = BehaviorSubject.create();
    public String url;

    private final VideoInfo videoInfo;
    private final String instanceKey;
    private final Set<IMediaPlayer.OnInfoListener> infoListeners = new LinkedHashSet<>();
    private IMediaPlayer.OnPreparedListener preparedListener;
    private ResolvedHost currentHost;

    public VideoPlayer(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        this.instanceKey = String.valueOf(videoInfo.photoId);
        this.player = new MediaPlayerWrapper(new IjkMediaPlayer.Builder(KwaiApp.getAppContext()).build());
        player.setOnPreparedListener(mp -> {
            IMediaPlayer.OnPreparedListener listener = preparedListener;
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            boolean handled = false;
            // Iterates over a copy so listeners can add or remove themselves while being called.
            // Every listener runs even after one reports the event handled, and the results are
            // OR-ed.
            for (IMediaPlayer.OnInfoListener listener : new LinkedHashSet<>(infoListeners)) {
                handled |= listener.onInfo(mp, what, extra);
            }
            return handled;
        });
        synchronized (INSTANCES) {
            INSTANCES.put(instanceKey, this);
        }
    }

    /** Takes the player kept for {@code photoId} away from the registry; null if there is none. */
    public static VideoPlayer removeInstance(String photoId) {
        // The returned player is not released here.
        synchronized (INSTANCES) {
            return INSTANCES.remove(photoId);
        }
    }

    /**
     * Sets the video's URL as the data source (through the cache proxy unless the player caches
     * by itself) and tells the presenters the host it plays from; {@code muted} plays it silent.
     */
    public void startPlay(boolean muted) {
        url = videoInfo.getVideoUrl();
        // With no URL, no data source is set and no host is published.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "no url to play for " + instanceKey);
            return;
        }
        player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        try {
            // Local files, and a player with its own cache, use the URL directly; otherwise the
            // cache proxy's URL for it is used, keyed by photo id.
            String source = videoInfo.isLocalVideo() || MediaPlayerSettings.isPlayerCacheEnabled()
                    ? url : KwaiApp.getProxyServer().getProxyUrl(url, instanceKey);
            player.setDataSource(source);
        } catch (Exception e) {
            Log.e(TAG, "setDataSource failed: " + e);
            // A failed data source is logged and the method returns before any host is published.
            return;
        }
        String host = Uri.parse(url).getHost();
        // A URL without a host publishes an empty host string rather than null.
        host = host != null ? host : "";
        currentHost = new ResolvedHost(host, host, null, true);
        modelSubject.onNext(currentHost);
    }

    public ResolvedHost getCurrentHost() {
        return currentHost;
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void removePreparedListener(IMediaPlayer.OnPreparedListener listener) {
        // Only the listener currently set is cleared, so one presenter cannot drop a listener that
        // another set later.
        if (preparedListener == listener) {
            preparedListener = null;
        }
    }

    public void addInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListeners.add(listener);
    }

    public void removeInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListeners.remove(listener);
    }

    public void release() {
        synchronized (INSTANCES) {
            // A newer player registered under the same photo id is left in the registry.
            if (INSTANCES.get(instanceKey) == this) {
                INSTANCES.remove(instanceKey);
            }
        }
        infoListeners.clear();
        preparedListener = null;
        player.release();
    }
}
