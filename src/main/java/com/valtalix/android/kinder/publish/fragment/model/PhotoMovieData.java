/*
 * Holds a list of photo-movie template entries, each carrying ids, display text, URLs,
 * picture-count bounds, a checksum and a raw extra-info JSON string. An entry can be passed as a
 * Parcelable, written and read field by field in one fixed order, or sent through Java
 * serialization, and Gson fills it from JSON. The aspect ratio is not stored directly. It is
 * parsed from the extra-info string on the first getExtraInfoBean call and cached in a transient
 * field. Neither that cache nor the cancel flag is parceled or serialized, so a copied entry
 * starts with both reset.
 */
package com.valtalix.android.kinder.publish.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.camera.manager.json.GsonJson;

import java.io.Serializable;
import java.util.List;

public class PhotoMovieData implements Serializable {

    /**
     * Stays null until setPhotoMovieInfo is called or Gson fills it; the getter returns the same
     * list reference it holds.
     */
    private List<PhotoMovieInfoBean> photoMovieInfo;


    public List<PhotoMovieInfoBean> getPhotoMovieInfo() {
        return photoMovieInfo;
    }

    public void setPhotoMovieInfo(List<PhotoMovieInfoBean> photoMovieInfoBeanList) {
        this.photoMovieInfo = photoMovieInfoBeanList;
    }

    public static class PhotoMovieInfoBean implements Parcelable, Serializable {

        private String materialId;
        private String name;
        private String text;
        private String iconUrl;
        private String previewUrl;
        private String resouceUrl;
        private String zip;
        private int minPics;
        private int maxPics;
        private String resourceMd5;

        /**
         * Gson reads the JSON key "extraInfo" into this field as an unparsed string;
         * getExtraInfoBean turns it into an AspectRatioBean only when first asked.
         */
        @SerializedName("extraInfo")
        private String extraInfoJson;

        /**
         * Cache for the parsed extraInfoJson. Being transient, Java serialization skips it and
         * Gson skips it by default, and writeToParcel never writes it, so any copy parses the
         * string again on first access.
         */
        private transient AspectRatioBean extraInfoBean;

        /**
         * Runtime-only flag: it is transient and absent from the parcel, so an unparceled or
         * deserialized entry always reads false.
         */
        private transient boolean cancel;


        /**
         * Reads the nine strings and two ints in exactly the order writeToParcel writes them.
         * Reordering or adding a field on only one side shifts every later value, for example
         * resourceMd5 would land in extraInfoJson.
         */
        protected PhotoMovieInfoBean(Parcel in) {
            materialId = in.readString();
            name = in.readString();
            text = in.readString();
            iconUrl = in.readString();
            previewUrl = in.readString();
            resouceUrl = in.readString();
            zip = in.readString();
            minPics = in.readInt();
            maxPics = in.readInt();
            extraInfoJson = in.readString();
            resourceMd5 = in.readString();
        }

        public static final Creator<PhotoMovieInfoBean> CREATOR = new Creator<PhotoMovieInfoBean>() {
            @Override
            public PhotoMovieInfoBean createFromParcel(Parcel in) {
                return new PhotoMovieInfoBean(in);
            }

            @Override
            public PhotoMovieInfoBean[] newArray(int size) {
                return new PhotoMovieInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must stay in step with the Parcel constructor; the flags argument
         * is ignored.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(materialId);
            parcel.writeString(name);
            parcel.writeString(text);
            parcel.writeString(iconUrl);
            parcel.writeString(previewUrl);
            parcel.writeString(resouceUrl);
            parcel.writeString(zip);
            parcel.writeInt(minPics);
            parcel.writeInt(maxPics);
            parcel.writeString(extraInfoJson);
            parcel.writeString(resourceMd5);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        public int getMinPics() {
            return minPics;
        }

        public void setMinPics(int minPics) {
            this.minPics = minPics;
        }

        public int getMaxPics() {
            return maxPics;
        }

        public void setMaxPics(int maxPics) {
            this.maxPics = maxPics;
        }

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getResouceUrl() {
            return resouceUrl;
        }

        public void setResouceUrl(String resouceUrl) {
            this.resouceUrl = resouceUrl;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getResourceMd5() {
            return resourceMd5;
        }

        public void setResourceMd5(String resourceMd5) {
            this.resourceMd5 = resourceMd5;
        }

        public String getExtraInfoJson() {
            return extraInfoJson;
        }

        public void setExtraInfoJson(String extraInfoJson) {
            this.extraInfoJson = extraInfoJson;
        }

        @NonNull
        public AspectRatioBean getExtraInfoBean() {
            // Parses only while the cache is empty, so a later setExtraInfoJson has no effect on
            // an already cached bean. Calling setExtraInfoBean(null) makes the next call parse
            // again.
            if (extraInfoBean == null) {
                if (!TextUtils.isEmpty(extraInfoJson)) {
                    // Empty or null JSON skips parsing. A parse exception is caught and printed
                    // rather than thrown, so a malformed string still reaches the default below.
                    try {
                        extraInfoBean = GsonJson.getInstance().fromJson(extraInfoJson, AspectRatioBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when the JSON was empty, failed to parse or parsed to null (for the text
                // "null"), so the method never returns null and falls back to 9:16.
                if (extraInfoBean == null) {
                    // 容错处理，默认9:16
                    extraInfoBean = new AspectRatioBean();
                }
            }
            return extraInfoBean;
        }

        public void setExtraInfoBean(AspectRatioBean extraInfoBean) {
            this.extraInfoBean = extraInfoBean;
        }

        public boolean isCancel() {
            return cancel;
        }

        public void setCancel(boolean cancel) {
            this.cancel = cancel;
        }


        /**
         * Width and height scales come from the JSON keys "wScale" and "hScale". Because a public
         * no-arg constructor exists, Gson keeps the 9 and 16 initial values for any missing key,
         * so {"wScale":3} yields 3:16.
         */
        public static class AspectRatioBean implements Parcelable {
            @SerializedName("wScale")
            private int widthScale = 9;

            @SerializedName("hScale")
            private int heightScale = 16;


            public static final Creator<AspectRatioBean> CREATOR = new Creator<AspectRatioBean>() {
                @Override
                public AspectRatioBean createFromParcel(Parcel in) {
                    return new AspectRatioBean(in);
                }

                @Override
                public AspectRatioBean[] newArray(int size) {
                    return new AspectRatioBean[size];
                }
            };

            /**
             * Reads width before height, mirroring writeToParcel.
             */
            protected AspectRatioBean(Parcel in) {
                widthScale = in.readInt();
                heightScale = in.readInt();
            }

            public AspectRatioBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(widthScale);
                dest.writeInt(heightScale);
            }

        }

    }
}
