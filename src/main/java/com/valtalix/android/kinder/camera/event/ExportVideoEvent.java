/*
 * Immutable status report: status is one of STATE_PROGRESS, STATE_FINISH, STATE_ERROR or
 * STATE_CANCEL, and path is stored alongside it exactly as given.
 */
package com.valtalix.android.kinder.camera.event;

public class ExportVideoEvent {
    public static final int STATE_PROGRESS = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_CANCEL = 3;

    public final int status;
    public final String path;


    public ExportVideoEvent(int status, String path) {
        this.status = status;
        this.path = path;
    }
}
