/*
 * Realm schema class pairing an item id with its share tags, held together in one string.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * The stored share tags of one item.
 */
public class ShareTagRealmModule extends RealmObject {
    String id;
    String tags;
}
