// Stand-in for the payment gateway's ActivityResultCallback: the result of an activity started for one.
package com.velbeno.gateway.pay.callback;

import android.content.Intent;

public interface ActivityResultCallback {
  void onActivityResult(int requestCode, int resultCode, Intent data);
}
