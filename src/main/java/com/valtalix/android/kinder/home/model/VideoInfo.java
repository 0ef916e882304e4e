/*
 * Describes a video: its id, duration, size, CDN address, cover photo and text fields, plus a
 * local file path kept only in memory. fromJson fills the numbers, videoUrl and coverImg from a
 * JSON string. getVideoUrl and isLocalVideo choose between the CDN address and the local file.
 */
package com.valtalix.android.kinder.home.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.CDNUrl;
import com.velbeno.gifshow.media.buffer.VideoBufferUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class VideoInfo implements Serializable {

    @SerializedName("photoId")
    public long photoId;

    @SerializedName("duration")
    public int duration;

    @SerializedName("height")
    public int height;

    @SerializedName("width")
    public int width;

    @SerializedName("videoUrl")
    public CDNUrl videoUrl;

    @SerializedName("coverImg")
    private PhotoInfo coverImg;

    /**
     * These four fields carry no SerializedName, so their JSON keys are their own names. fromJson
     * here does not read them, so they stay null.
     */
    public String videoAvatar;

    public String videoName;

    public String videoContent;

    public String userId;

    public transient String localPath;

    public static VideoInfo fromJson(String value) {
        VideoInfo videoInfo = null;
        try {
            // A blank string or the literal text null returns null; bad JSON is logged and also
            // returns null.
            if (!StringUtils.isEmpty((CharSequence) value) && !value.equals("null")) {
                JSONObject jsonObject = new JSONObject(value);
                if (jsonObject != null) {
                    VideoInfo parsed = new VideoInfo();
                    parsed.photoId = jsonObject.optLong("photoId");
                    parsed.duration = jsonObject.optInt("duration");
                    parsed.height = jsonObject.optInt("height");
                    parsed.width = jsonObject.optInt("width");
                    JSONObject jsonUrl = jsonObject.optJSONObject("videoUrl");
                    if (jsonUrl != null) {
                        parsed.videoUrl = new CDNUrl(jsonUrl.optString("host"), jsonUrl.optString("url"));
                    }

                    JSONObject photoJson = jsonObject.optJSONObject("coverImg");
                    // A missing or non-object coverImg leaves the cover null, since
                    // PhotoInfo.fromJson returns null for a null argument.
                    parsed.coverImg = PhotoInfo.fromJson(photoJson);
                    videoInfo = parsed;
                }
            }
        } catch (Exception e) {
            Log.e("VideoInfo", "fromJson->" + value, e);
        }
        return videoInfo;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "photoId=" + photoId +
                ", duration=" + duration +
                ", height=" + height +
                ", width=" + width +
                ", videoUrl=" + videoUrl +
                ", coverImg=" + coverImg +
                ", videoAvatar='" + videoAvatar + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoContent='" + videoContent + '\'' +
                ", userId='" + userId + '\'' +
                ", localPath='" + localPath + '\'' +
                '}';
    }

    public void setCoverImg(PhotoInfo coverImg) {
        this.coverImg = coverImg;
    }

    public PhotoInfo getCoverImg() {
        return coverImg;
    }

    public String getCoverImgUrl() {
        return coverImg != null ? coverImg.getUrl() : null;
    }

    public String getVideoUrl() {
        String url = null;
        if (videoUrl != null && !StringUtils.isEmpty((CharSequence) videoUrl.getUrl())) {
            if (!VideoBufferUtils.getImagePattern().matcher(videoUrl.getUrl()).matches()) {
                url = videoUrl.getUrl();
            }
        } else {
            if (!StringUtils.isEmpty((CharSequence) localPath)) {
                url = "file://" + localPath;
            }
        }
        return url;
    }

    /**
     * Returns true only when videoUrl is set and either its address has the file scheme and that
     * path exists, or its address is empty and localPath exists. A null videoUrl gives false even
     * when localPath is set.
     */
    public boolean isLocalVideo() {
        if (videoUrl != null) {
            String url = videoUrl.getUrl();
            if (!StringUtils.isEmpty((CharSequence) url)) {
                if ("file".equals(Uri.parse(url).getScheme())) {
                    return new File(Uri.parse(url).getPath()).exists();
                }
            } else {
                if (!StringUtils.isEmpty((CharSequence) localPath)) {
                    return new File(localPath).exists();
                }
            }
        }
        return false;
    }
}
