/*
 * Realm schema class for a Lottie effect whose only stored field is a package-private report
 * title.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * The stored schema of a Lottie effect, as VersionMigration upgrades it.
 */
public class LottieEffectRealmModule extends RealmObject {
    String reportTitle;
}
