/*
 * One source of camera resources. It can rework an MV entity and, when its enable check agrees,
 * pick the stickers or music for it; SelectManager asks each strategy in turn.
 */
package com.valtalix.android.kinder.camera.manager.select;

import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

import java.util.List;

public interface IResourceSelect {

    MVEntity handleMV(MVEntity mvEntity);

    boolean enableHandleSticker(List<StickerEntity> entities);

    List<StickerEntity> handleSticker(List<StickerEntity> entities);

    boolean enableHandleMusic(List<StickerEntity> entities, MusicEntity musicEntity);

    MusicEntity handleMusic(List<StickerEntity> entities, MusicEntity musicEntity);


}
