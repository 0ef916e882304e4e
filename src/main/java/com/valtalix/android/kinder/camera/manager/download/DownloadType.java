/*
 * Download categories; M2UDownloadTask maps each one to its own storage directory and throws
 * IllegalArgumentException for any other value.
 */
package com.valtalix.android.kinder.camera.manager.download;

public class DownloadType {

    public static final int TYPE_MV = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_MUSIC = 6;

}
