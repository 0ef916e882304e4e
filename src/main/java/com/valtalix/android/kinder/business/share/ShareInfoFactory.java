/*
 * Converts either a server share response or a web page's share request into ShareParams. Both
 * choose a media type and an image source, and fall back to the app icon when no image is
 * available.
 */
package com.valtalix.android.kinder.business.share;

import android.graphics.Bitmap;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.common.webview.model.JsShareParams;
import com.valtalix.android.kinder.home.response.ShareResponse;
import com.valtalix.android.kinder.share.ShareParams;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.FileUtils;
import com.velbeno.utility.StringUtils;

import java.io.File;

public class ShareInfoFactory {

    public static ShareParams fromShareResponse(ShareResponse shareResponse) {
        ShareParams.ShareParamsBuilder builder = new ShareParams.ShareParamsBuilder()
                .setTitle(shareResponse.title)
                .setUrl(shareResponse.linkUrl)
                .setSummary(shareResponse.desc)
                .setTypeAndExtra(shareResponse.type, shareResponse.uid);
        // Server responses always use media type 4; the thumbnail URL is used if it is non-empty,
        // otherwise the app icon.
        builder.setMediaType(4);
        if (shareResponse.thumbInfo != null && !StringUtils.isEmpty((CharSequence) shareResponse.thumbInfo.getUrl())) {
            builder.setImageUrl(shareResponse.thumbInfo.getUrl());
        } else {
            builder.setThumbSize(R.drawable.app_icon);
        }
        return builder.build();
    }

    public static ShareParams fromJsShareParams(JsShareParams jsParams, Bitmap thumbBitmap) {
        ShareParams.ShareParamsBuilder builder = new ShareParams.ShareParamsBuilder()
                .setTitle(jsParams.title)
                .setUrl(jsParams.url)
                .setSummary(jsParams.desc);

        // Image-only share when there is no link but an image
        if (!StringUtils.isEmpty((CharSequence) jsParams.url)
                || StringUtils.isEmpty((CharSequence) jsParams.imageUrl)) {
            // Media type 1 is chosen only when url is empty and imageUrl is not; every other
            // combination gives 4.
            builder.setMediaType(4);
        } else {
            builder.setMediaType(1);
        }
        // A recycled bitmap can no longer be drawn, so it is treated like a missing one and the
        // image URL is used, then the app icon.
        if (thumbBitmap == null || thumbBitmap.isRecycled()) {
            if (!StringUtils.isEmpty((CharSequence) jsParams.imageUrl)) {
                builder.setImageUrl(jsParams.imageUrl);
            } else {
                builder.setThumbSize(R.drawable.app_icon);
            }
        } else {
            // A usable bitmap is also saved at quality 80 to a temp photo file, so the share
            // carries both the bitmap and a file copy.
            builder.setThumb(thumbBitmap);
            File saveThumb = FileUtils.createTempPhotoFile();
            BitmapUtil.saveBitmapQuietly(thumbBitmap, saveThumb.getAbsolutePath(), 80);
            builder.setImageFile(saveThumb);
        }

        return builder.build();
    }

}
