/*
 * Realm schema class holding a transition's exit and enter strings and an ordered Realm list of
 * its segment objects.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * The stored transition of an MV template.
 */
public class MVTempTransitionRealm extends RealmObject {
    String exit;
    String enter;
    io.realm.RealmList<MVTempTransitionSegmentRealm> segments;
}
