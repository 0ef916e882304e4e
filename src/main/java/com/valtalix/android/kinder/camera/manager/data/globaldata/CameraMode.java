/*
 * Integer camera mode codes; GlobalDataRepos starts in RECORD.
 */
package com.valtalix.android.kinder.camera.manager.data.globaldata;

public class CameraMode {
    public static final int CAPTURE = 0;
    public static final int RECORD = 1;
}
