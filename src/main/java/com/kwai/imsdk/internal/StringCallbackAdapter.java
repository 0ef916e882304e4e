package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.util.FileUploadHelper;

/**
 * Passes each upload result string straight to applyConfig on the wrapped ResourceManager.
 */
final class StringCallbackAdapter implements FileUploadHelper.UploadResultCallback {
    private final ResourceManager target;

    static FileUploadHelper.UploadResultCallback create(ResourceManager manager) {
        return new StringCallbackAdapter(manager);
    }

    private StringCallbackAdapter(ResourceManager target) {
        this.target = target;
    }

    @Override
    public void onResult(String files) {
        this.target.applyConfig(files);
    }
}
