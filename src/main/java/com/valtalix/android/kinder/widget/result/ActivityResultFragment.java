/*
 * A fragment without a view that starts an activity for a result and relays the result code and
 * data to an IntentResultCallback. Callers first call launch to store the intent, callback and
 * extras, then attachTo to add the fragment. onAttach starts the activity, and onActivityResult
 * removes the fragment before reporting. A failure to add the fragment or start the activity
 * reports RESULT_CANCELED with null data.
 */
package com.valtalix.android.kinder.widget.result;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.velbeno.utility.callback.IntentResultCallback;

public class ActivityResultFragment extends Fragment {

    Intent intent;
    IntentResultCallback callback;
    Bundle extras;

    /**
     * Must be called before attachTo, because onAttach reads the stored intent.
     */
    public void launch(@NonNull Intent intent, IntentResultCallback callback, Bundle extras) {
        this.intent = intent;
        this.callback = callback;
        this.extras = extras;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Uses the fixed request code 367.
            startActivityForResult(intent, 367);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(Activity.RESULT_CANCELED, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Removal comes first, and its exceptions are swallowed, so the callback still runs.
        removeSelf();

        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }

    public void attachTo(Activity activity) {
        try {
            // The fragment is added without a view under the tag "callback";
            // commitAllowingStateLoss lets the add go through even after the activity's state was
            // saved.
            activity.getFragmentManager().beginTransaction().add(this, "callback").commitAllowingStateLoss();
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
