// Stand-in for the file-upload SDK's progress and completion callback.
package com.ks.ksuploader;

public interface KSUploaderEventListener {
    void onProgress(double progress, int fileIdx);

    void onComplete(KSUploaderCloseReason reason, long status, String token, String payload, String resumeInfo,
            long fileSize);
}
