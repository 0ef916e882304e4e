/*
 * Carries one share request to a SharePlatform: text fields, optional media, an optional
 * completion callback, and a type and extra that are exposed only through the public getters. The
 * constructor is private, so instances come from ShareParamsBuilder, whose build() groups the flat
 * builder fields into the nested holders.
 */
package com.valtalix.android.kinder.share;

import android.graphics.Bitmap;

import com.velbeno.utility.TextUtils;

import java.io.File;

public class ShareParams {
    ShareText text;
    ShareMedia media;
    ShareCallbackInfo callbackHolder;

    int type;
    String extra;

    private ShareParams() {
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    static class ShareText {
        String title;
        String summary;

        String url;

        ShareText(String title, String summary, String url) {
            this.url = url;
            this.title = title;
            this.summary = summary;
        }
    }

    static class ShareMedia {
        /**
         * This zero is overwritten by build(), which copies the builder's mediaType (4 unless it
         * was set).
         */
        int mediaType = 0;

        String url;
        String localPath;
        Bitmap bitmap;

        /**
         * Holds a drawable resource id, which the WeChat sharer decodes with
         * BitmapFactory.decodeResource.
         */
        int thumbSize;
    }

    static class ShareCallbackInfo {
        ShareCallback callback;
        Object data;
    }

    public static class ShareParamsBuilder {
        String title;
        String summary;

        String url;

        /**
         * Defaults to 4, which WechatShareBase handles as a webpage share.
         */
        int mediaType = 4;

        String imageUrl;
        File file;
        Bitmap bitmap;

        int thumbSize;

        int type;
        String extra;

        ShareCallback callback;
        Object callbackData;

        public ShareParamsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareParamsBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ShareParamsBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareParamsBuilder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public ShareParamsBuilder setImageUrl(String url) {
            this.imageUrl = url;
            return this;
        }

        public ShareParamsBuilder setImageFile(File file) {
            this.file = file;
            return this;
        }

        public ShareParamsBuilder setThumb(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public ShareParamsBuilder setThumbSize(int res) {
            this.thumbSize = res;
            return this;
        }

        public ShareParamsBuilder setTypeAndExtra(int type, String extra) {
            this.type = type;
            this.extra = extra;
            return this;
        }

        public ShareParams build() {
            ShareParams params = new ShareParams();
            params.text = new ShareText(title, summary, url);
            // Media is created only when an image URL, file, bitmap or thumb resource is set. A
            // media type alone, such as setMediaType(1) with no image, leaves media null, and the
            // platforms then fall back to a link or text share.
            if (!TextUtils.isEmpty((CharSequence) imageUrl) || file != null || bitmap != null || thumbSize != 0) {
                ShareMedia media = new ShareMedia();
                media.url = imageUrl;
                // Only the file's absolute path is kept, not the File itself.
                media.localPath = file != null ? file.getAbsolutePath() : null;
                media.bitmap = bitmap;
                media.thumbSize = thumbSize;
                media.mediaType = mediaType;
                params.media = media;
            }
            // Callback info is attached only when a callback exists. Its data is handed to
            // onResult after a successful share.
            if (callback != null) {
                ShareCallbackInfo info = new ShareCallbackInfo();
                info.callback = callback;
                info.data = callbackData;
                params.callbackHolder = info;
            }
            params.type = type;
            params.extra = extra;
            return params;
        }
    }

    public interface ShareCallback {
        void onResult(Object data);
    }
}
