/*
 * Realm schema class for a music record whose only stored field is a package-private report title.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * The stored schema of a music record, as VersionMigration upgrades it.
 */
public class MusicRealmModule extends RealmObject {
    String reportTitle;
}
