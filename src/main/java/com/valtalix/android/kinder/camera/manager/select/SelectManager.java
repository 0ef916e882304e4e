/*
 * Settles the stickers and music for an MV by asking three strategies in a fixed priority.
 * Stickers come from the user's choices once any has been saved, and otherwise from the MV. Music
 * comes first from the chosen stickers' own packages, then from the user's saved music, then from
 * the MV. Each music decision is stored and pushed to every registered listener, saying whether
 * stickers chose it and whether it matches the previous one. The single shared instance keeps user
 * choices until dispose.
 */
package com.valtalix.android.kinder.camera.manager.select;

import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectManager {

    private static final String TAG = "SelectManager";

    /**
     * Last music picked by handleMusic, used only to compute the isSame flag; dispose does not
     * clear it.
     */
    private MusicEntity mMusicEntity;

    private List<OnMusicAppearByStickerListener> mOnMusicAppearByStickerListeners = new ArrayList<>();

    /**
     * Holder class: the instance is built when this class is first loaded on the first getInstance
     * call, and class initialisation ensures only one is created.
     */
    private static class SelectManagerHolder {

        private static SelectManager sSelectManager = new SelectManager();
    }

    private UserResourceSelect mUserSelect = new UserResourceSelect();
    private StickerResourceSelect mStickerSelect = new StickerResourceSelect();
    private MVResourceSelect mMVSelect = new MVResourceSelect();

    public static SelectManager getInstance() {
        return SelectManagerHolder.sSelectManager;
    }

    /**
     * Order matters. handleMVEntity records the MV for the music fallback and returns the entity
     * used from then on; stickers are settled next, and music is chosen from that settled sticker
     * list. The returned entity, not the argument, holds the result.
     */
    public MVEntity getStickerAndMusicByEntity(MVEntity targetEntity) {
        targetEntity = handleMVEntity(targetEntity);
        targetEntity.setStickerList(handleSticker(targetEntity.getStickerListEntity()));
        targetEntity.setMusicEntity(handleMusic(targetEntity.getStickerListEntity(), targetEntity.getMusicEntity()));
        return targetEntity;
    }

    /**
     * Asks for music from stickers alone. With null as the current music, the user and MV
     * fallbacks still apply, and listeners are notified as for a full selection.
     */
    public MusicEntity getMusicEntityBySticker(List<StickerEntity> stickerEntities) {
        return handleMusic(stickerEntities, null);
    }

    /**
     * 用户选择
     */
    public void saveUserSticker(int path, StickerEntity stickerEntity) {
        // The path chooses the slot, as in UserResourceSelect.saveUserSticker.
        mUserSelect.saveUserSticker(path, stickerEntity);
    }

    public void saveUserMusic(MusicEntity musicEntity) {
        mUserSelect.saveUseMusicData(musicEntity);
    }

    private MVEntity handleMVEntity(MVEntity targetEntity) {
        return mMVSelect.handleMV(targetEntity);
    }

    /**
     * Any saved user sticker makes the user strategy handle the whole list.
     */
    private List<StickerEntity> handleSticker(List<StickerEntity> stickerEntities) {
        return mUserSelect.enableHandleSticker(stickerEntities) ?
                mUserSelect.handleSticker(stickerEntities) :
                mMVSelect.handleSticker(stickerEntities);
    }

    private MusicEntity handleMusic(List<StickerEntity> stickerEntities, MusicEntity musicEntity) {
        MusicEntity finalMusicEntity;
        boolean preMusicIsSame;
        boolean nowMusicIsSame;
        // Each branch stores its result and notifies listeners, and only the sticker branch
        // reports musicByStickers true. isSame is true only when both the previous and the new
        // music are non-null with equal vid, so the first pick or a null pick reports false.
        // Example: with user music saved and a sticker package naming a track, the sticker track
        // wins and listeners get true.
        if (mStickerSelect.enableHandleMusic(stickerEntities, musicEntity)) {
            finalMusicEntity = mStickerSelect.handleMusic(stickerEntities, musicEntity);
            preMusicIsSame = null != mMusicEntity && null != finalMusicEntity && mMusicEntity.getVid().equals(finalMusicEntity.getVid());
            mMusicEntity = finalMusicEntity;
            for (OnMusicAppearByStickerListener listener : mOnMusicAppearByStickerListeners) {
                listener.musicAppear(true, finalMusicEntity, preMusicIsSame);
            }
        } else if (mUserSelect.enableHandleMusic(stickerEntities, musicEntity)) {
            finalMusicEntity = mUserSelect.handleMusic(stickerEntities, musicEntity);
            nowMusicIsSame = null != mMusicEntity && null != finalMusicEntity && mMusicEntity.getVid().equals(finalMusicEntity.getVid());
            mMusicEntity = finalMusicEntity;
            for (OnMusicAppearByStickerListener listener : mOnMusicAppearByStickerListeners) {
                listener.musicAppear(false, finalMusicEntity, nowMusicIsSame);
            }
        } else {
            finalMusicEntity = mMVSelect.handleMusic(stickerEntities, musicEntity);
            nowMusicIsSame = null != mMusicEntity && null != finalMusicEntity && mMusicEntity.getVid().equals(finalMusicEntity.getVid());
            mMusicEntity = finalMusicEntity;
            for (OnMusicAppearByStickerListener listener : mOnMusicAppearByStickerListeners) {
                listener.musicAppear(false, finalMusicEntity, nowMusicIsSame);
            }
        }
        return finalMusicEntity;
    }

    public void addOnMusicAppearByStickerListener(OnMusicAppearByStickerListener listener) {
        // Listeners are added without a duplicate check and stay until dispose.
        mOnMusicAppearByStickerListeners.add(listener);
    }

    /**
     * Clears the user's choices and all listeners; the last music and the MV remembered by the MV
     * strategy stay.
     */
    public void dispose() {
        mUserSelect.dispose();
        mOnMusicAppearByStickerListeners.clear();
    }

    public interface OnMusicAppearByStickerListener {

        void musicAppear(boolean musicByStickers, MusicEntity musicEntity, boolean isSame);
    }
}
