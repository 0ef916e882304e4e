/*
 * Receives responses from the Kwai open SDK and reposts each one on the default EventBus, but only
 * while the static enabled flag is true. When the flag is false, onCreate finishes at once without
 * touching the SDK. Otherwise it passes its launching intent to the SDK with itself as handler,
 * and the SDK calls back onResponse.
 */
package com.valtalix.android.kinder.kwai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.kwai.opensdk.IKwaiResponseHandler;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.Response;

import org.greenrobot.eventbus.EventBus;

public class KwaiHandlerActivity extends FragmentActivity implements IKwaiResponseHandler {
    /**
     * Shared by every instance and starts false, so responses are dropped until other code sets
     * it.
     */
    public static boolean enabled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (!enabled) {
                finish();
                return;
            }
            // An IllegalStateException from the SDK closes the activity rather than leaving it
            // open.
            try {
                KwaiAPIFactory.createKwaiAPI().handleResponse(getIntent(), this, this);
            } catch (IllegalStateException t) {
                finish();
            }
        } catch (RuntimeException ignore) {
        }
    }

    @Override
    public void onResponse(Response response) {
        // Checked again at callback time, since the static flag can change after onCreate.
        if (enabled) {
            EventBus.getDefault().post(response);
        }
    }
}
