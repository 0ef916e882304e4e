/*
 * Keeps one selected track per screen and drives its playback. Two static instances exist, chosen
 * by getInstance(isEdit). Each holds its own selection and listeners, while the base class's
 * playback goes to the single MusicMediaPlayer. selectMusic stores the track, starts it (or starts
 * its download when it is an undownloaded server track) and then notifies listeners; unSelectMusic
 * clears the selection, stops playback and notifies. getMusicPath resolves what to play: a local
 * file path, or the downloaded file of a server track.
 */
package com.valtalix.android.kinder.camera.music;

import com.valtalix.android.kinder.camera.manager.download.DownloadType;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected background music and its playback. The record screen's manager plays through
 * MusicMediaPlayer; the edit screen's (EditMusicManager) plays through the edit engine. Listeners
 * hear every change of the selection, with null when the music is unselected.
 */
public class MusicManager {

    /**
     * Created at class load; both instances exist for the lifetime of the process.
     */
    private static final MusicManager sRecordManager = new MusicManager();
    private static final MusicManager sEditManager = new EditMusicManager();

    private MusicEntity mMusicEntity;
    /**
     * addOnMusicChangeListener refuses duplicates, so each listener hears each change once.
     */
    private final List<OnMusicChangeListener> mListeners = new ArrayList<>();

    public interface OnMusicChangeListener {
        void onMusicChange(MusicEntity musicEntity);
    }

    public static MusicManager getInstance(boolean isEdit) {
        return isEdit ? sEditManager : sRecordManager;
    }

    public MusicEntity getMusicEntity() {
        return mMusicEntity;
    }

    public void addOnMusicChangeListener(OnMusicChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnMusicChangeListener(OnMusicChangeListener listener) {
        mListeners.remove(listener);
    }

    public void selectMusic(MusicEntity musicEntity) {
        // Plays from the start with startPlayPlatform set to true.
        selectMusic(musicEntity, true);
    }

    /** Selects the music and plays it from the start. */
    public void selectMusic(MusicEntity musicEntity, boolean startPlayPlatform) {
        // The track is stored before playing, so listeners and isPlay already see the new
        // selection.
        mMusicEntity = musicEntity;
        playMusic(musicEntity, startPlayPlatform);
        // Listeners are told even when the track cannot play yet because its download has only
        // just been queued.
        notifyMusicChange();
    }

    public void unSelectMusic() {
        mMusicEntity = null;
        // The selection is cleared before stopping, so listeners then receive null.
        disposeMusic();
        notifyMusicChange();
    }

    /** Resumes the selected music, if any. */
    public void resumeMusic() {
        if (mMusicEntity != null) {
            resumeMusic(mMusicEntity);
        }
    }

    private void notifyMusicChange() {
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (OnMusicChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onMusicChange(mMusicEntity);
        }
    }

    public void playMusic(MusicEntity musicEntity, boolean startPlayPlatform) {
        playMusicAndSeek(musicEntity, startPlayPlatform, 0);
    }

    protected void playMusicAndSeek(MusicEntity musicEntity, boolean startPlayPlatform, int seekPosition) {
        // A null entity gives a null path and, by the next check, neither playback nor a download.
        String path = musicEntity == null ? null : getMusicPath(musicEntity);
        if (path != null) {
            MusicMediaPlayer.getInstance().playMusicAndSeekPosition(path, seekPosition, true);
        } else if (musicEntity != null && !M2UDownloadManager.getInstance().isInDownloadQueue(musicEntity.getMp3())) {
            // A server track is fetched first; its row shows the download, then the use button.
            M2UDownloadManager.getInstance().startDownload(musicEntity.getDownloadId(), DownloadType.TYPE_MUSIC,
                    musicEntity.getMp3(), false);
        }
    }

    public boolean isPlay(MusicEntity musicEntity) {
        // Uses identity comparison, so an equal but different object, such as one rebuilt from a
        // parcel, counts as not playing.
        return musicEntity != null && musicEntity == mMusicEntity && MusicMediaPlayer.getInstance().isPlaying();
    }

    public void pauseMusic(MusicEntity musicEntity) {
        MusicMediaPlayer.getInstance().pauseMusic();
    }

    public void resumeMusic(MusicEntity musicEntity) {
        MusicMediaPlayer.getInstance().resumeMusic();
    }

    public void seekMusic(MusicEntity musicEntity, int seekPosition, boolean forceSeek) {
        MusicMediaPlayer.getInstance().seek(seekPosition, forceSeek);
    }

    public void disposeMusic() {
        MusicMediaPlayer.getInstance().stopMusic();
    }

    /** Back to the start; plays on when resume is true. */
    public void resetMusic(boolean resume) {
        MusicMediaPlayer.getInstance().seek(0, resume);
    }

    /**
     * Position reported by the shared player, whatever it is currently playing.
     */
    public int getMusicCurrentTime() {
        return MusicMediaPlayer.getInstance().getCurrentTime();
    }

    /** A local resource plays its own file; a server track plays its download, or null before. */
    protected String getMusicPath(MusicEntity musicEntity) {
        // Local resources skip the download check, so their mp3 must already be a readable file
        // path.
        if (musicEntity.isLocalResource()) {
            return musicEntity.getMp3();
        }
        M2UDownloadManager downloads = M2UDownloadManager.getInstance();
        // Downloads are looked up by vid under the music type. An undownloaded track gives null,
        // which makes playMusicAndSeek queue its download.
        if (!downloads.isDownloaded(musicEntity.getDownloadId(), DownloadType.TYPE_MUSIC)) {
            return null;
        }
        return downloads.getLocalDownloadPath(musicEntity.getDownloadId(), DownloadType.TYPE_MUSIC);
    }
}
