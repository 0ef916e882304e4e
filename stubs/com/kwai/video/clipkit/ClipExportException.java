// Stand-in for the clip kit's export failure (not in the first commit): an error code and message.
package com.kwai.video.clipkit;

public class ClipExportException extends Exception {

    public final int errorCode;

    public ClipExportException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
