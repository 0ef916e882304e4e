// Stand-in for the Kwai open SDK's API entry: a response delivered to the app is handed to the handler.
package com.kwai.opensdk;

import android.app.Activity;
import android.content.Intent;

public interface IKwaiAPI {
    void handleResponse(Intent intent, Activity activity, IKwaiResponseHandler handler);
}
