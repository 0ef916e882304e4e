/*
 * Holds a GIF emoji as text, a status and two renditions, origin and thumbnail. Each rendition is
 * a GifInfo with GIF and WebP URLs and a pixel size. Flat getters hide the nested objects: when a
 * rendition is missing they return an empty string for URLs and INVALID_VALUE for sizes. The
 * origin setters create the origin GifInfo on first use. parseSearchGifInfo fills both renditions
 * from a search result item.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.chat.config.model.ImageInfo;
import com.kwai.chat.config.model.SearchResult;

import java.io.Serializable;

public class GifEmojiInfo implements Serializable {
    /**
     * Returned for width or height when that rendition is absent, so callers can tell an unknown
     * size from a real one.
     */
    public static final int INVALID_VALUE = -1;
    private String text;
    private GifInfo originGif;
    private GifInfo thumbGif;
    private int status;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public GifInfo getOriginGif() {
        return originGif;
    }

    public void setOriginGif(GifInfo originGif) {
        this.originGif = originGif;
    }

    public GifInfo getThumbGif() {
        return thumbGif;
    }

    public void setThumbGif(GifInfo thumbGif) {
        this.thumbGif = thumbGif;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOriginUrlGif() {
        // Only an absent GifInfo yields the empty string; an existing GifInfo whose GIF URL was
        // never set still returns null.
        return this.originGif != null ? this.originGif.getUrlGif() : "";
    }

    public void setOriginUrlGif(String originUrlGif) {
        if (this.originGif == null) {
            // Created lazily so any single origin setter works on a fresh object; later setters
            // fill the same instance.
            this.originGif = new GifInfo();
        }
        this.originGif.setUrlGif(originUrlGif);
    }

    public String getOriginWebp() {
        return this.originGif != null ? this.originGif.getUrlWebp() : "";
    }

    public void setOriginWebp(String originWebp) {
        if (this.originGif == null) {
            this.originGif = new GifInfo();
        }
        this.originGif.setUrlWebp(originWebp);
    }

    public int getOriginWidth() {
        return this.originGif != null ? this.originGif.getWidth() : INVALID_VALUE;
    }

    public void setOriginWidth(int originWidth) {
        if (this.originGif == null) {
            this.originGif = new GifInfo();
        }
        this.originGif.setWidth(originWidth);
    }

    public int getOriginHeight() {
        return this.originGif != null ? this.originGif.getHeight() : INVALID_VALUE;
    }

    public void setOriginHeight(int originHeight) {
        if (this.originGif == null) {
            this.originGif = new GifInfo();
        }
        this.originGif.setHeight(originHeight);
    }


    /**
     * The thumbnail has no flat setters; it is filled only through setThumbGif or
     * parseSearchGifInfo.
     */
    public String getThumbWebp() {
        return this.thumbGif != null ? this.thumbGif.getUrlWebp() : "";
    }

    public String getThumbUrlGif() {
        return this.thumbGif != null ? this.thumbGif.getUrlGif() : "";
    }

    public int getThumbWidth() {
        return this.thumbGif != null ? this.thumbGif.getWidth() : INVALID_VALUE;
    }

    public int getThumbHeight() {
        return this.thumbGif != null ? this.thumbGif.getHeight() : INVALID_VALUE;
    }

    public void parseSearchGifInfo(SearchResult.SearchItem data) {
        // Both renditions are replaced by new objects even if the item's image is null. In that
        // case parseShineGif leaves them at null URLs and 0 sizes, so getOriginWidth returns 0,
        // not INVALID_VALUE.
        originGif = new GifInfo();
        originGif.parseShineGif(data.getOrigin());
        thumbGif = new GifInfo();
        thumbGif.parseShineGif(data.getThumb());
    }


    public static class GifInfo implements Serializable {
        @SerializedName("urlGif")
        private String urlGif;
        @SerializedName("urlWebp")
        private String urlWebp;

        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;

        public String getUrlGif() {
            return urlGif;
        }

        public void setUrlGif(String urlGif) {
            this.urlGif = urlGif;
        }

        public String getUrlWebp() {
            return urlWebp;
        }

        public void setUrlWebp(String urlWebp) {
            this.urlWebp = urlWebp;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void parseShineGif(ImageInfo gifData) {
            // A null image leaves every field at its current value.
            if (null != gifData) {
                urlGif = gifData.getGifUrl();
                urlWebp = gifData.getWebpUrl();
                height = gifData.getHeight();
                width = gifData.getWidth();
            }
        }


    }
}
