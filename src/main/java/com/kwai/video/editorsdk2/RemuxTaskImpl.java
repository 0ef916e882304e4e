/*
 * Holds the Context it was made with and adds no behaviour of its own to RemuxTask.
 */
package com.kwai.video.editorsdk2;

import android.content.Context;

/**
 * The remux task EditorSdk2Utils hands out.
 */
class RemuxTaskImpl implements RemuxTask {

    private final Context context;

    RemuxTaskImpl(Context context) {
        this.context = context;
    }
}
