/*
 * Share payload that can only be made through ShareContentBuilder, since the constructor is
 * private. text is always present, media only when an image source was given, and callback only
 * when a listener was given, so channels null-check media and callback.
 */
package com.valtalix.android.kinder.share;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

import com.velbeno.utility.StringUtils;

import java.io.File;

public class ShareContent {

    ShareText text;
    ShareMedia media;
    /**
     * Null unless a listener was set; channels invoke it only after a successful share.
     */
    ShareCallbackInfo callback;
    int type;
    String extra;

    private ShareContent() {}

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public interface ShareListener {
        void onResult(Object data);
    }

    static class ShareCallbackInfo {
        ShareListener listener;
        Object data;
    }

    static class ShareMedia {
        String url;
        String localPath;
        Bitmap bitmap;
        /**
         * 0 means no drawable resource; build and the WeChat channel test for that value.
         */
        @DrawableRes int resId;
        // 1: image, 2: video, 3: music, 4: web page
        int mediaType = 0;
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

    public static class ShareContentBuilder {

        String title;
        String summary;
        String url;
        String imageUrl;
        File imageFile;
        Bitmap bitmap;
        @DrawableRes int resId;
        /**
         * Defaults to 4, so media built without setMediaType carries 4 rather than ShareMedia's
         * default of 0.
         */
        int mediaType = 4;
        ShareListener callback;
        Object callbackData;

        String extra;
        int type;

        public ShareContentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareContentBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ShareContentBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareContentBuilder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public ShareContentBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareContentBuilder setResId(@DrawableRes int resId) {
            this.resId = resId;
            return this;
        }

        public ShareContentBuilder setTypeAndExtra(int type,
                                                   String extra) {
            // type and extra play no part in building text or media; build copies them onto the
            // content unchanged.
            this.type = type;
            this.extra = extra;
            return this;
        }

        public ShareContent build() {
            ShareContent shareContent = new ShareContent();
            shareContent.text = new ShareText(title, summary, url);

            // Any single source is enough. For example, setting only resId yields media with url
            // and localPath null and resId copied. With no source, media stays null even if
            // setMediaType was called.
            if (!StringUtils.isEmpty(imageUrl) || imageFile != null || bitmap != null || resId != 0) {

                ShareMedia shareMedia = new ShareMedia();
                shareMedia.url = imageUrl;
                // Only the file's absolute path is kept.
                shareMedia.localPath = imageFile != null ? imageFile.getAbsolutePath() : null;
                shareMedia.bitmap = bitmap;
                shareMedia.resId = resId;
                shareMedia.mediaType = mediaType;

                shareContent.media = shareMedia;
            }

            // callbackData is stored only together with a listener; data without one is dropped.
            if (callback != null) {
                ShareCallbackInfo callbackInfo = new ShareCallbackInfo();
                callbackInfo.listener = callback;
                callbackInfo.data = callbackData;
                shareContent.callback = callbackInfo;
            }

            shareContent.type = type;
            shareContent.extra = extra;

            return shareContent;
        }

    }

}
