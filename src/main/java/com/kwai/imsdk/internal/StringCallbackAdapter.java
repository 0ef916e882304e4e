package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.util.FileUploadHelper;

/**
 * Passes each upload result string straight to applyConfig on the wrapped ResourceManager2.
 */
final class StringCallbackAdapter implements FileUploadHelper.UploadResultCallback {
    private final ResourceManager2 target;

    static FileUploadHelper.UploadResultCallback create(ResourceManager2 manager) {
        return new StringCallbackAdapter(manager);
    }

    private StringCallbackAdapter(ResourceManager2 target) {
        this.target = target;
    }

    @Override
    public void onResult(String files) {
        this.target.applyConfig(files);
    }
}
