/*
 * Adapts a KSFileUploader to RxJava's Cancellable, so cancel() is forwarded to the uploader's
 * cancel; instances are made only through create.
 */
package com.kwai.imsdk.internal.util;

import com.ks.ksuploader.KSFileUploader;

final class UploadCanceller implements io.reactivex.functions.Cancellable {
    private final KSFileUploader uploader;
    private UploadCanceller(KSFileUploader uploader) {
        this.uploader = uploader;
    }

    static io.reactivex.functions.Cancellable create(KSFileUploader uploader) {
        return new UploadCanceller(uploader);
    }

    @Override public void cancel() {
        uploader.cancel();
    }

}
