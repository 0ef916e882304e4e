/*
 * Realm schema class for an MV template: text fields, an int edit type, string ids named for its
 * music and stickers, the video URL and one linked transition object, all package-private with no
 * accessors.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * The stored schema of an MV template, as VersionMigration upgrades it.
 */
public class MVTemplateRealmModule extends RealmObject {
    String reportTitle;
    String tag;
    int editMVType;
    String musicId;
    String faceStickId;
    String dateStickId;
    String textStickId;
    String mvUrl;
    MVTempTransitionRealm transition;
}
