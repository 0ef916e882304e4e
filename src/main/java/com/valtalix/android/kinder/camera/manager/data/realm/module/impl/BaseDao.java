/*
 * Shared base for the Realm data-access classes. The constructor reads the model class from the
 * subclass's generic type argument into clazz, which the queries use. query works on a Realm that
 * the caller supplies and keeps open, while delete and queryAll each open the default Realm and
 * close it in a finally block, so callers of those two manage no Realm.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.module.impl;

import com.valtalix.android.kinder.camera.util.CheckUtils;
import com.valtalix.android.kinder.camera.manager.data.realm.module.IBaseDao;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class BaseDao<T extends RealmObject> implements IBaseDao<T> {

    private static final String TAG = "BaseDao";

    protected Class<T> clazz;

    public BaseDao() {
        loadClazz();
    }

    // Resolves the model class from the subclass's generic type argument.
    private void loadClazz() {
        // Only the direct superclass is inspected, so a subclass must extend BaseDao with a
        // concrete type argument; otherwise clazz stays null and query returns null.
        Type superType = this.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type[] paramTypes = ((ParameterizedType) superType).getActualTypeArguments();
            if (paramTypes != null && paramTypes.length > 0) {
                clazz = (Class<T>) paramTypes[0];
            }
        }

    }

    @Override
    public T query(Realm realm, String id) {
        T model = null;
        // Returns null when either the Realm or the resolved class is missing.
        if (!CheckUtils.isNotNull(realm) || null == clazz) {
            return model;
        }
        model = realm.where(clazz)
                .a("id", id)
                .b();
        return model;
    }

    @Override
    public T add(T model) {
        return null;
    }

    @Override
    public void update(String id) {

    }

    @Override
    public void delete(String id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // query runs on this same Realm, so the found object stays valid until the close in
            // finally; an unknown id ends the method with nothing deleted.
            final T model = query(realm, id);
            if (null == model) {
                return;
            }

            realm.a(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    model.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Opens and closes its own default Realm, so it returns copies that stay readable after the
     * close.
     */
    @Override
    public List<T> queryAll() {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<T> result = realm.where(clazz)
                    .a();

            if (CheckUtils.isNotNull(result)) {
                return realm.copyFromRealm(result);
            }

            // Null comes back both when the results are null and when the query throws, so callers
            // must handle null as well as an empty list.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }

        return null;
    }
}
