/*
 * Bridges the generic onResult to onActivityResult: the default method forwards the result code
 * and data unchanged, so implementers write only onActivityResult.
 */
package com.velbeno.utility.callback;

import android.content.Intent;

/**
 * An ActivityCallback whose implementers take the result in onActivityResult.
 */
public interface ActivityResultCallback extends ActivityCallback {
    void onActivityResult(int resultCode, Intent data);

    @Override
    default void onResult(int resultCode, Intent data) {
        onActivityResult(resultCode, data);
    }
}
