/*
 * Last-resort strategy that takes the stickers and music of the MV itself. handleMV must run first
 * because it remembers the MV; handleMusic returns that MV's music, or null before any handleMV
 * call. Its enable checks always accept, so it never refuses a request.
 */
package com.valtalix.android.kinder.camera.manager.select;

import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MVResourceSelect implements IResourceSelect {

    protected MVEntity mMVEntity;

    @Override
    public MVEntity handleMV(MVEntity mvEntity) {
        // The returned entity gets the source's music set on it. When the source has stickers, it
        // also gets a new list holding them, so later edits to its list leave the source list
        // alone.
        MVEntity targetEntity = (MVEntity) mvEntity.clone();
        targetEntity.setMusicEntity(mvEntity.getMusicEntity());
        if (!CollectionUtils.isEmpty(mvEntity.getStickerListEntity())) {
            List<StickerEntity> stickerEntities = new ArrayList<>();
            stickerEntities.addAll(mvEntity.getStickerListEntity());
            targetEntity.setStickerList(stickerEntities);
        }
        // Kept apart from the returned entity, which SelectManager then overwrites with the chosen
        // stickers and music, so handleMusic still answers with the music the MV came with.
        mMVEntity = (MVEntity) mvEntity.clone();
        return targetEntity;
    }

    @Override
    public boolean enableHandleSticker(List<StickerEntity> entities) {
        return true;
    }

    @Override
    public List<StickerEntity> handleSticker(List<StickerEntity> entities) {
        return entities;
    }

    @Override
    public boolean enableHandleMusic(List<StickerEntity> entities, MusicEntity musicEntity) {
        return true;
    }

    @Override
    public MusicEntity handleMusic(List<StickerEntity> entities, MusicEntity musicEntity) {
        return null != mMVEntity ? mMVEntity.getMusicEntity() : null;
    }

}
