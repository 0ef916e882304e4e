// Stand-in for the payment gateway's PayActivityBase: an activity that hands activity results to per-request callbacks.
package com.velbeno.gateway.pay.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.velbeno.gateway.pay.callback.ActivityResultCallback;

public class PayActivityBase extends FragmentActivity {

  private final SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();

  public void startActivityForCallback(Intent intent, int requestCode, ActivityResultCallback callback) {
    callbacks.put(requestCode, callback);
    startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ActivityResultCallback callback = callbacks.get(requestCode);
    if (callback != null) {
      callbacks.remove(requestCode);
      callback.onActivityResult(requestCode, resultCode, data);
    }
  }
}
