/*
 * Realm schema class for a face-magic effect that stores a description and a report title, both
 * package-private with no accessors.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * The stored schema of a face-magic effect, as VersionMigration upgrades it.
 */
public class FaceMagicEffectRealmModule extends RealmObject {
    String description;
    String reportTitle;
}
