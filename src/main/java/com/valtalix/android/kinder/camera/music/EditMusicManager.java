/*
 * Routes music choices to the edit preview through the EditManager singleton. Playing hands over
 * the entity's resolved path, and disposing switches the preview back to the original voice. Every
 * other playback hook does nothing, and isPlay and getMusicCurrentTime always report false and
 * zero.
 */
package com.valtalix.android.kinder.camera.music;

import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;

/**
 * 后期添加音乐
 *
 */
public class EditMusicManager extends MusicManager {

    @Override
    public void playMusic(MusicEntity musicEntity, boolean startPlayPlatform) {
        // A null entity leaves the path null, and that null is still passed on to the preview.
        String path = null;
        if (musicEntity != null) {
            path = getMusicPath(musicEntity);
        }
        EditManager.getInstance().playWithMusic(path);
    }

    @Override
    protected void playMusicAndSeek(MusicEntity musicEntity, boolean startPlayPlatform, int seekPosition) {

    }

    @Override
    public boolean isPlay(MusicEntity musicEntity) {
        return false;
    }

    @Override
    public void pauseMusic(MusicEntity musicEntity) {

    }

    @Override
    public void resumeMusic(MusicEntity musicEntity) {

    }

    @Override
    public void seekMusic(MusicEntity musicEntity, int seekPosition, boolean forceSeek) {

    }

    @Override
    public void disposeMusic() {
        EditManager.getInstance().playWithOriginalVoice();
    }

    @Override
    public void resetMusic(boolean resume) {

    }

    @Override
    public int getMusicCurrentTime() {
        return 0;
    }
}
