/*
 * Realm schema class whose only field is a segment id string, held in a transition's segment list.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * One segment of a stored MV transition.
 */
public class MVTempTransitionSegmentRealm extends RealmObject {
    String id;
}
