/*
 * The support-library version of the result relay, used with a FragmentActivity. It stores the
 * intent, callback and extras in launch, is added by attachTo, and starts the activity in onAttach
 * with the extras as launch options. When the intent is null or starting it throws, it removes
 * itself and reports RESULT_CANCELED with null data. A delivered result also removes the fragment
 * before reaching the callback.
 */
package com.valtalix.android.kinder.widget.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velbeno.utility.callback.IntentResultCallback;

public class SupportActivityResultFragment extends Fragment {
  Intent intent;
  IntentResultCallback callback;
  Bundle extras;

  public void launch(@NonNull Intent intent, IntentResultCallback callback, Bundle extras) {
    this.intent = intent;
    this.callback = callback;
    this.extras = extras;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // With no intent, nothing is launched; the fragment removes itself and reports a cancellation.
    if (intent == null) {
      removeSelf();
      if (callback != null) {
        callback.onResult(Activity.RESULT_CANCELED, null);
      }

      return;
    }
    try {
      // 0x16f equals 367, the same request code as the framework version; extras are passed as the
      // options bundle.
      startActivityForResult(intent, 0x16f, extras);
    } catch (Exception e) {
      // The fragment is removed before the cancellation is reported, so it does not stay attached
      // after a failed launch.
      removeSelf();
      if (callback != null) {
        callback.onResult(Activity.RESULT_CANCELED, null);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Removal runs before the callback, and its exceptions are ignored.
    removeSelf();

    if (callback != null) {
      callback.onResult(resultCode, data);
    }
  }

  public void attachTo(FragmentActivity activity) {
    try {
      // Added without a view under the tag "callback"; commitAllowingStateLoss allows the add
      // after the state was saved.
      activity.getSupportFragmentManager().beginTransaction()
          .add(this, "callback").commitAllowingStateLoss();
    } catch (Exception e) {
      if (callback != null) {
        callback.onResult(Activity.RESULT_CANCELED, null);
      }
    }
  }

  private void removeSelf() {
    try {
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    } catch (Exception ignore) {
    }
  }

}
