/*
 * Builds the Tencent share bundle from ShareParams, lets the subclass adjust it in prepareBundle
 * after all common keys are set, then launches QQShareActivity and maps its result code onto the
 * listener. Subclasses supply only the target code and that final bundle change.
 */
package com.valtalix.android.kinder.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.velbeno.utility.TextUtils;

abstract class QqShareBase extends SharePlatform {

    @Override
    public void share(Context context, ShareParams params, ShareResultListener listener) {
        Bundle bundle = new Bundle();
        // The request type defaults to 1. Image media switches it to 5 below, and audio with a
        // link switches it to 2.
        bundle.putInt("req_type", 1);
        bundle.putString("title", params.text.title);
        bundle.putString("summary", params.text.summary);
        if (!TextUtils.isEmpty((CharSequence) params.text.url)) {
            bundle.putString("targetUrl", params.text.url);
        }
        bundle.putString("appName", "kinder");

        if (params.media != null) {
            if (!TextUtils.isEmpty((CharSequence) params.media.url)) {
                bundle.putString("imageUrl", params.media.url);
            } else if (!TextUtils.isEmpty((CharSequence) params.media.localPath)) {
                bundle.putString("imageLocalUrl", params.media.localPath);
                // For Qzone the local path is also stored under imageUrl, so that
                // QzoneShare.prepareBundle wraps it into its image list.
                if (this instanceof QzoneShare) {
                    // 空间直接设置imageUrl作为本地路径
                    bundle.putString("imageUrl", params.media.localPath);
                }
            }

            switch (params.media.mediaType) {
                case 1: // image
                    bundle.putInt("req_type", 5);
                    break;
                case 3: // audio
                    // Audio without a link keeps request type 1.
                    if (params.text.url != null) {
                        bundle.putInt("req_type", 2);
                        bundle.putString("audio_url", params.text.url);
                    }
                    break;
            }
        }
        prepareBundle(context, bundle);

        // On RESULT_OK the listener succeeds first, and then the optional callback receives its
        // stored data. Any other code counts as failure.
        ActivityLauncher.startActivity(context, QQShareActivity.createIntent(context, getShareType(), bundle), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                listener.onSuccess();
                if (params.callbackHolder != null) {
                    params.callbackHolder.callback.onResult(params.callbackHolder.data);
                }
            } else {
                // A cancelled or failed share, or no QQ, is reported as a failure
                listener.onFailure();
            }
        });
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    protected abstract int getShareType();
    protected abstract void prepareBundle(Context context, Bundle bundle);
}
