/*
 * Describes one filter by id, dimension, intensity, resource path and type, and can travel between
 * components as a Parcelable or be written with Java serialization. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and getTypeInEdit maps the dimension to
 * another code for editing.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 滤镜数据类
 */

public class FilterItem implements Parcelable, Serializable {

    /**
     * Android uses this to rebuild items from a Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };
    private int dimension;
    private int id;
    private float intensity;
    private String resourcePath;
    private int type;

    public FilterItem() {
    }

    public FilterItem(int id, int dimension, float intensity, String resourcePath, int type) {
        this.id = id;
        this.dimension = dimension;
        this.intensity = intensity;
        this.resourcePath = resourcePath;
        this.type = type;
    }

    /**
     * Reads dimension, id, intensity, resourcePath and type in exactly the order writeToParcel
     * writes them; a new field must be added at the same position in both methods.
     */
    protected FilterItem(Parcel in) {
        dimension = in.readInt();
        id = in.readInt();
        intensity = in.readFloat();
        resourcePath = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dimension);
        dest.writeInt(id);
        dest.writeFloat(intensity);
        dest.writeString(resourcePath);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Checks the dimension against 4, 16, 8 and 1 in turn. For example, dimension 16 returns 8,
     * and any other dimension, such as 2, falls through to 0.
     */
    public int getTypeInEdit() {
        if (getDimension() == 4) {//单一滤镜
            return 7;
        } else {
            if (getDimension() == 16) {//LUT滤镜
                return 8;
            } else if (getDimension() == 8) {//cube滤镜
                return 2;
            } else if (getDimension() == 1) {//人脸composer
                return 9;
            } else {
                return 0;
            }
        }
    }

    /**
     * 当前滤镜item 为空滤镜
     */
    public static String getEmptyId() {
        return "0";
    }
}
