/*
 * Derives music from the sticker packages themselves. For each sticker it takes the local folder
 * from BaseStickerManager and passes the path of sticker_params.txt in that folder to a_2.a. The
 * returned text is parsed as StickerParams through the IJson service obtained from Targaryen, and
 * a params music with a non-empty name marks the sticker as musical. Only music is handled here:
 * the MV and sticker methods return null or false.
 */
package com.valtalix.android.kinder.camera.manager.select;

import android.text.TextUtils;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.json.IJson;
import com.valtalix.android.kinder.camera.model.StickerParams;
import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.util.CollectionUtils;

import java.io.File;
import java.util.List;

import org.wysaid.d.a_2;

public class StickerResourceSelect implements IResourceSelect {

    @Override
    public MVEntity handleMV(MVEntity mvEntity) {
        return null;
    }

    @Override
    public boolean enableHandleSticker(List<StickerEntity> entities) {
        return false;
    }

    @Override
    public List<StickerEntity> handleSticker(List<StickerEntity> entities) {
        return null;
    }

    @Override
    public boolean enableHandleMusic(List<StickerEntity> entities, MusicEntity musicEntity) {
        // True as soon as any sticker in the list has a folder, an existing params file, non-empty
        // text and a named music. Null entries, missing folders or files and empty text are
        // skipped, and a null or empty list gives false.
        if (!CollectionUtils.isEmpty(entities)) {
            for (StickerEntity entity : entities) {
                if (null != entity) {
                    String localPath = BaseStickerManager.getManager(false).getLocalPath(entity);
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(localPath + "/sticker_params.txt");
                        if (file.exists()) {
                            String value = a_2.a(localPath + "/sticker_params.txt");
                            if (!TextUtils.isEmpty(value)) {
                                StickerParams stickerParams = Targaryen.getService
                                        (KwaiApp.getAppContext(), IJson.class).fromJson(value, StickerParams.class);
                                if (null != stickerParams && null != stickerParams.getMusic() && !TextUtils.isEmpty(stickerParams.getMusic().getName())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public MusicEntity handleMusic(List<StickerEntity> entities, MusicEntity musicEntity) {
        // The first match in list order wins. A KD-type sticker is answered before its folder is
        // looked at, so a KD sticker ahead of a musical one yields the kd entry. Example: folder
        // /data/s1 whose params name bgm.mp3 gives a MusicEntity whose third argument is
        // /data/s1/bgm.mp3.
        if (!CollectionUtils.isEmpty(entities)) {
            for (StickerEntity entity : entities) {
                if (null != entity) {
                    if (entity.isKDType()) {
                        return new MusicEntity("kd", false, "");
                    }
                    String localPath = BaseStickerManager.getManager(false).getLocalPath(entity);
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(localPath + "/sticker_params.txt");
                        if (file.exists()) {
                            String value = a_2.a(localPath + "/sticker_params.txt");
                            if (!TextUtils.isEmpty(value)) {
                                StickerParams stickerParams = Targaryen.getService(KwaiApp.getAppContext(), IJson.class).fromJson(value, StickerParams.class);
                                if (null != stickerParams && null != stickerParams.getMusic() && !TextUtils.isEmpty(stickerParams.getMusic().getName())) {
                                    return new MusicEntity("-1", true, localPath + "/" + stickerParams.getMusic().getName());
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when no sticker in the list qualifies, including a null or empty list.
        return null;
    }

}
