/*
 * Stores and reads effect download records in the default Realm, each call opening and closing its
 * own Realm. query copies a matching record into a plain DownloadBean and returns null when none
 * exists.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.module.impl;

import com.valtalix.android.kinder.camera.manager.data.realm.model.DownloadRealmModule;
import com.valtalix.android.kinder.camera.manager.data.realm.module.IDownloadDao;
import com.valtalix.android.kinder.camera.model.DownloadBean;

import io.realm.Realm;

public class DownloadDao extends BaseDao<DownloadRealmModule> implements IDownloadDao {

    @Override
    public DownloadBean query(String effectId, int type) {
        Realm realm = Realm.getDefaultInstance();
        DownloadRealmModule bean = realm.where(DownloadRealmModule.class)
                .a("id", effectId)
                .a("type", type)
                .b();

        // The fields are copied out before the Realm is closed, because a managed record cannot be
        // read after its Realm closes.
        DownloadBean downloadBean = new DownloadBean();
        if (null != bean) {
            downloadBean.setId(bean.getId());
            downloadBean.setDownloadUrl(bean.getDownloadUrl());
            downloadBean.setLocalPath(bean.getLocalPath());
            downloadBean.setType(bean.getType());

            realm.close();
        } else {
            realm.close();
            // Null, not an empty bean, signals that no record matches this id and type.
            downloadBean = null;
        }

        return downloadBean;
    }

    @Override
    public void addDownloadRealmModule(String effectId, String effectZipUrl, int type, String zipPath) {
        Realm realm = Realm.getDefaultInstance();
        realm.b();

        // Every call creates a new record rather than updating an existing one with the same id
        // and type.
        DownloadRealmModule downloadRealmModule = realm.createObject(DownloadRealmModule.class);
        downloadRealmModule.setDownloadUrl(effectZipUrl);
        downloadRealmModule.setId(effectId);
        downloadRealmModule.setType(type);
        downloadRealmModule.setLocalPath(zipPath);

        realm.c();
        realm.close();
    }
}
