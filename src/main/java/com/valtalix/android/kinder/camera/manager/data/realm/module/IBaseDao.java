/*
 * Contract for data access on one Realm model type: lookup by string id, add, update, delete and
 * listing.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.module;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

public interface IBaseDao<T extends RealmObject> {

    T query(Realm realm, String id);

    T add(T model);

    void update(String id);

    void delete(String id);

    List<T> queryAll();

}
