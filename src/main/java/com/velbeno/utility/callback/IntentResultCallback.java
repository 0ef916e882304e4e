/*
 * Single-method callback that receives a request code and the result Intent.
 */
package com.velbeno.utility.callback;

import android.content.Intent;

public interface IntentResultCallback {
    void onResult(int requestCode, Intent data);
}
