/*
 * Only a namespace for ImagePieceInfo. Gson reads and writes it under the short JSON keys, and it
 * can also be passed as a Serializable.
 */
package com.valtalix.android.kinder.business.edit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A picture set (atlas) built from several photos; each photo is one piece.
 */
public class MultiplePhotosProject {

    /**
     * One picture of the set: its file name, its place in the set, and its size (the output size
     * and the size shown).
     */
    public static class ImagePieceInfo implements Serializable {
        /**
         * The JSON keys differ from the field names, so fields can be renamed freely, but changing
         * a key breaks data already stored.
         */
        @SerializedName("fileName")
        public String mFileName;
        @SerializedName("index")
        public int mIndex;
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;
        @SerializedName("displayWidth")
        public int mDisplayWidth;
        @SerializedName("displayHeight")
        public int mDisplayHeight;

        /**
         * No checks: any index or size, including 0 or a negative value, is stored.
         */
        public ImagePieceInfo(String fileName, int index, int width, int height, int displayWidth,
                int displayHeight) {
            mFileName = fileName;
            mIndex = index;
            mWidth = width;
            mHeight = height;
            mDisplayWidth = displayWidth;
            mDisplayHeight = displayHeight;
        }
    }
}
