/*
 * Holds the user's manual picks: four sticker slots in two pairs, body with KD and date with text,
 * plus music. Saving one slot of a pair clears the other, so at most one slot per pair is set.
 * handleSticker swaps the user's pair into the incoming list in place of stickers of that
 * category. Once any music is saved, the music answer is the saved entity. All picks live until
 * dispose.
 */
package com.valtalix.android.kinder.camera.manager.select;

import android.util.Log;

import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UserResourceSelect implements IResourceSelect {

    /**
     * Each flag records that the user picked its slot; saveUserSticker sets and clears a pair's
     * flags together.
     */
    protected boolean mBodyFlag;
    protected boolean mKDFlag;
    protected boolean mDateFlag;
    protected boolean mTextFlag;
    protected boolean mMusicFlag;

    protected StickerEntity mBodyStickerEntity;
    protected StickerEntity mKDStickerEntity;
    protected StickerEntity mTextStickerEntity;
    protected StickerEntity mDateStickerEntity;
    protected MusicEntity mMusicEntity;

    /**
     * Path 0 is body, 1 date, 2 text and 3 KD; any other value changes nothing. Example: saving A
     * at 0 and then B at 3 leaves KD as B, body null, and only the KD flag set.
     */
    public void saveUserSticker(int path, StickerEntity stickerEntity) {
        switch (path) {
            case 0:
                mBodyStickerEntity = stickerEntity;
                mKDStickerEntity = null;
                mBodyFlag = true;
                mKDFlag = false;
                break;
            case 1:
                mDateStickerEntity = stickerEntity;
                mTextStickerEntity = null;
                mDateFlag = true;
                mTextFlag = false;
                break;
            case 2:
                mTextStickerEntity = stickerEntity;
                mDateStickerEntity = null;
                mTextFlag = true;
                mDateFlag = false;
                break;
            case 3:
                mKDStickerEntity = stickerEntity;
                mBodyStickerEntity = null;
                mKDFlag = true;
                mBodyFlag = false;
                break;
        }
    }

    /**
     * The flag is set even for a null entity, so a null pick still beats the MV's music in
     * SelectManager.
     */
    public void saveUseMusicData(MusicEntity musicEntity) {
        this.mMusicFlag = true;
        this.mMusicEntity = musicEntity;
    }

    @Override
    public MVEntity handleMV(MVEntity mvEntity) {
        return null;
    }

    @Override
    public boolean enableHandleSticker(List<StickerEntity> entities) {
        // Ignores the list: true after any sticker save until dispose.
        return mDateFlag || mTextFlag || mBodyFlag || mKDFlag;
    }

    @Override
    public List<StickerEntity> handleSticker(List<StickerEntity> entities) {
        // Builds a new list, so the caller's list is not changed. Stickers outside the four
        // categories are not copied over, so they drop out of the result.
        List<StickerEntity> stickers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(entities)) {
            for (StickerEntity stickerEntity : entities) {
                if (null != stickerEntity) {
                    if (stickerEntity.isBodyType() || stickerEntity.isKDType()) {
                        if (mBodyFlag || mKDFlag) {
                            // When the user picked either slot of this pair, the pair's saved
                            // slots replace the incoming sticker. The contains checks add them
                            // once however many body or KD stickers arrive.
                            if (!stickers.contains(mBodyStickerEntity)) {
                                stickers.add(mBodyStickerEntity);
                            }
                            if (!stickers.contains(mKDStickerEntity)) {
                                stickers.add(mKDStickerEntity);
                            }
                        } else {
                            // No pick for this pair, so the incoming sticker is kept as is.
                            stickers.add(stickerEntity);
                        }
                    }
                    if (stickerEntity.isDateType() || stickerEntity.isTextType()) {
                        if (mDateFlag || mTextFlag) {
                            if (!stickers.contains(mDateStickerEntity)) {
                                stickers.add(mDateStickerEntity);
                            }
                            if (!stickers.contains(mTextStickerEntity)) {
                                stickers.add(mTextStickerEntity);
                            }
                        } else {
                            stickers.add(stickerEntity);
                        }
                    }
                }
            }
        } else {
            // With no incoming stickers, the result lists only the flagged slots in the order
            // date, text, KD, body; for example, date D and KD Z saved gives [D, Z].
            if (mDateFlag) {
                stickers.add(mDateStickerEntity);
            }
            if (mTextFlag) {
                stickers.add(mTextStickerEntity);
            }
            if (mKDFlag) {
                stickers.add(mKDStickerEntity);
            }
            if (mBodyFlag) {
                stickers.add(mBodyStickerEntity);
            }
        }
        Log.e("TAG", stickers.toString());

        return stickers;
    }

    @Override
    public boolean enableHandleMusic(List<StickerEntity> entities, MusicEntity musicEntity) {
        return mMusicFlag;
    }

    @Override
    public MusicEntity handleMusic(List<StickerEntity> entities, MusicEntity musicEntity) {
        return mMusicEntity;
    }

    /**
     * Clears every pick and flag, so the selector accepts nothing for stickers or music again.
     */
    public void dispose() {
        mKDFlag = false;
        mBodyFlag = false;
        mDateFlag = false;
        mTextFlag = false;
        mMusicFlag = false;

        mKDStickerEntity = null;
        mBodyStickerEntity = null;
        mDateStickerEntity = null;
        mTextStickerEntity = null;
        mMusicEntity = null;
    }
}
