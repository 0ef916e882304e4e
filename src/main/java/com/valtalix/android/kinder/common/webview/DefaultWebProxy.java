package com.valtalix.android.kinder.common.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.velbeno.gifshow.webview.WebProxy;

public class DefaultWebProxy implements WebProxy {

    Context context;

    public DefaultWebProxy(Context context) {
        this.context = context;
    }

    @Override
    public WebResourceResponse interceptRequest(Uri url) {
        return null;
    }

    /**
     * URLs pass through unchanged.
     */
    @Override
    public String processUrl(String url) {
        return url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String action, String data) {
        if (data.startsWith("dibar://")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(data));
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                ActivityLauncher.launchActivity(context, i);
            } catch (Exception e) {

            }
            return true;
        }
        return false;
    }


}
