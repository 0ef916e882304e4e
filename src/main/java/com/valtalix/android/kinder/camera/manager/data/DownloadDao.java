/*
 * Stores, reads and removes DownloadBean records in CacheManager under keys built from type and
 * id, writing each record with an expiry time.
 */
package com.valtalix.android.kinder.camera.manager.data;

import com.valtalix.android.kinder.camera.model.DownloadBean;
import com.valtalix.android.kinder.storage.cache.CacheManager;
import com.velbeno.utility.JsonUtils;
import com.velbeno.utility.Log;

public class DownloadDao {

    public static final String TAG = "DownloadDao";
    private static final long CACHE_EXPIRED_DURATION = 1827387392L;

    /**
     * Type comes first, so id "abc" with type 2 gives "2_abc"; the same id under another type is a
     * separate record.
     */
    public static String getKey(String id, int type) {
        return type + "_" + id;
    }

    public DownloadBean query(String id, int type) {
        DownloadBean downloadBean = CacheManager.getInstance().get(getKey(id, type), DownloadBean.class);
        Log.e("xxxx", "query " + getKey(id, type) + " " + JsonUtils.SERIALIZER.toJson(downloadBean));
        return downloadBean;
    }

    /**
     * Any exception from the removal is caught and logged as a warning, so deletion failures never
     * reach the caller.
     */
    public void delete(final String id, final int type) {
        try {
            CacheManager.getInstance().remove(getKey(id, type));
            Log.debug(TAG, "delete: " + type + "_" + id);
        } catch (Exception e) {
            Log.warn(TAG, "delete: " + type + "_" + id, e);
        }
    }

    public void addDownloadRealmModule(String id, String downloadUrl, final int type, String localPath) {
        DownloadBean downloadBean = new DownloadBean();
        downloadBean.setDownloadUrl(downloadUrl);
        downloadBean.setId(id);
        downloadBean.setType(type);
        downloadBean.setLocalPath(localPath);
        Log.debug("xxxx", "add " + getKey(id, type) + " " + JsonUtils.SERIALIZER.toJson(downloadBean));
        // The key is built inline and must stay identical to getKey, or query and delete will miss
        // this record; expiry is the current time in milliseconds plus CACHE_EXPIRED_DURATION.
        CacheManager.getInstance().put(type + "_" + id, downloadBean, DownloadBean.class, System.currentTimeMillis() + CACHE_EXPIRED_DURATION);
    }

}
