/*
 * Extends the base contract for download records: storing an effect's zip URL, type and local zip
 * path, and finding one by id and type.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.module;

import com.valtalix.android.kinder.camera.manager.data.realm.model.DownloadRealmModule;
import com.valtalix.android.kinder.camera.model.DownloadBean;

public interface IDownloadDao extends IBaseDao<DownloadRealmModule> {

    void addDownloadRealmModule(String effectId, String effectZipUrl, int type, String zipPath);

    DownloadBean query(String effectId, int type);

}
