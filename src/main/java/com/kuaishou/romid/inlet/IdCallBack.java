/*
 * Receives a support flag and a KIdSupplier, which OaHelper sends as null when unsupported.
 */
package com.kuaishou.romid.inlet;

import android.support.annotation.Keep;

import com.kuaishou.romid.providers.KIdSupplier;

@Keep
public interface IdCallBack{
    @Keep
    void OnSupport(boolean isSupport, KIdSupplier _supplier);
}
