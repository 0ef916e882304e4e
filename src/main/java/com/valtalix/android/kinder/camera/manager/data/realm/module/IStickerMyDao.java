/*
 * Extends the base contract for saved sticker ids: listing them in descending order, checking
 * whether an id exists, and appending one.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.module;

import com.valtalix.android.kinder.camera.manager.data.realm.model.StickerMyRealm;

import java.util.List;

public interface IStickerMyDao extends IBaseDao<StickerMyRealm> {

    List<String> queryAllDesc();

    boolean query(String id);

    boolean addToLast(String id);

}
