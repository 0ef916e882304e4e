/*
 * Plain Java counterpart of DownloadRealmModule, with the same four fields and accessors and no
 * Realm base class. Instances are ordinary objects that any code can create and change.
 */
package com.valtalix.android.kinder.camera.model;

/**
 * A finished download: what was fetched (id and type), from where, and where it was unpacked.
 */
public class DownloadBean {

    private String id;
    /**
     * Download category as an int, matching the type field of DownloadRealmModule.
     */
    private int type;
    private String downloadUrl;
    private String localPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
