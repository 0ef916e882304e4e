/*
 * Binder keeping only a weak reference to its PushSdkService, which does not prevent the service's
 * garbage collection.
 */
package com.velbeno.gifshow.push;

import android.os.Binder;

import java.lang.ref.WeakReference;

class PushSdkBinder extends Binder {

    private WeakReference<PushSdkService> serviceRef;

    public void setService(PushSdkService service) {
        this.serviceRef = new WeakReference<>(service);
    }

}
