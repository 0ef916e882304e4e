// Stand-in for the clip kit's export failure (not in the first commit): an error code and message.
package com.kwai.video.clipkit;

public class ClipExportException extends Exception {

    public final int errorCode;

    /** The failure an editor SDK error describes. */
    public ClipExportException(com.kwai.video.editorsdk2.model.nano.EditorSdk2.EditorSdkError error) {
        this(error.code, error.message);
    }

    public ClipExportException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
