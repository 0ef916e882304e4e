/*
 * About four seconds after the home activity is created, and only once the main thread is idle
 * after that, builds one KwaiWebView on Lollipop and later and keeps no reference to it.
 */
package com.valtalix.android.kinder.init.module;

import android.os.Build;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.init.InitModule;
import com.velbeno.gifshow.webview.KwaiWebView;
import com.velbeno.utility.Log;
import com.velbeno.utility.utils.ApiLevelUtils;

public class WebViewSpeedUpInitModule extends InitModule {

    @Override
    public void onHomeActivityCreate(BaseActivity activity) {
        // delay 提前初始化WebView
        postMainDelayed(() -> runWhenMainIdle(() -> {
            if (ApiLevelUtils.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                try {
                    Log.d(logTag, "start");
                    // The instance is dropped at once; only the work done by its constructor is
                    // wanted.
                    new KwaiWebView(KwaiApp.getAppContext());
                    Log.d(logTag, "end");
                } catch (Exception e) {
                    Log.e("WebViewSpeedUp", "init", e);
                }
            }
        }), 4000);
    }

}
