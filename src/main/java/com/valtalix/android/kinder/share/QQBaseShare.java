/*
 * Shared QQ share flow. It builds a parameter Bundle from the share content, lets the subclass add
 * its own entries, then launches QQShareActivity for a result. RESULT_OK maps to success and any
 * other result code to failure.
 */
package com.valtalix.android.kinder.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.velbeno.utility.StringUtils;

abstract class QQBaseShare extends ShareChannel {

    static final int QQ_TYPE = 0;
    static final int QZONE_TYPE = 1;

    protected abstract int getShareType();

    protected abstract void addParams(Context context, Bundle params);

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void share(Context context, ShareContent content, ShareCallback callback) {
        Bundle bundle = new Bundle();

        // req_type starts at 1. It changes to 2 only for music media that has a text url, and that
        // url also goes in as audio_url.
        bundle.putInt("req_type", 1);
        bundle.putString("title", content.text.title);
        bundle.putString("summary", content.text.summary);

        if (!StringUtils.isEmpty(content.text.url)) {
            bundle.putString("targetUrl", content.text.url);
        }

        bundle.putString("appName", "kinder");

        if (content.media != null) {
            // A remote image url wins over a local file path, so at most one of the two keys is
            // set.
            if (!StringUtils.isEmpty(content.media.url)) {
                bundle.putString("imageUrl", content.media.url);
            } else if (!StringUtils.isEmpty(content.media.localPath)) {
                bundle.putString("imageLocalUrl", content.media.localPath);
            }

            switch (content.media.mediaType) {
                case 3:
                    if (content.text.url != null) {
                        bundle.putInt("req_type", 2);
                        bundle.putString("audio_url", content.text.url);
                    }
                    break;
                default:
                    break;
            }
        }

        // Runs after the common keys are set, so a subclass may overwrite any of them.
        addParams(context, bundle);

        Intent intent = QQShareActivity.createIntent(context, getShareType(), bundle);
        ActivityLauncher.startActivityForResult(context, intent, (resultCode, i) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess();
                // The content's own listener fires only after success, with the data stored by the
                // builder.
                if (content.callback != null) {
                    content.callback.listener.onResult(content.callback.data);
                }
            } else {
                callback.onFailure();
            }
        });

    }

}
