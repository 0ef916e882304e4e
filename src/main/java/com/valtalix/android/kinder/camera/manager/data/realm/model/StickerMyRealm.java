/*
 * Realm record of one sticker id with an int index, its place in the user's own list. Both are
 * read and written only through plain accessors.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * A sticker in the user's own list ("my stickers"), with its place in that list.
 */
public class StickerMyRealm extends RealmObject {

    private String id;
    /**
     * Position in the user's list. A new record holds 0 until setIndex is called.
     */
    private int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
