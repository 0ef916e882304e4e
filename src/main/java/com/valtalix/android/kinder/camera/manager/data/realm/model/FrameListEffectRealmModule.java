/*
 * Realm schema class for a frame-list effect whose only stored field is a package-private report
 * title.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * The stored schema of a frame-list effect, as VersionMigration upgrades it.
 */
public class FrameListEffectRealmModule extends RealmObject {
    String reportTitle;
}
