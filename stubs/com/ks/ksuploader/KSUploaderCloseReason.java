// Stand-in for the file-upload SDK's reasons an upload ends.
package com.ks.ksuploader;

public enum KSUploaderCloseReason {
    KSUploaderCloseReason_UploadSucceeded, KSUploaderCloseReason_StoppedByUser, KSUploaderCloseReason_UploadFailed;

    public int value() {
        return ordinal();
    }
}
