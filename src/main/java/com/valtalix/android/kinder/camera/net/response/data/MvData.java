/*
 * Models a list of categories, each with a name and a list of MvInfo entries. Each entry bundles
 * ids, text, icon and zip locations, tags, and music, sticker, filter and transition data. The
 * outer MvData also carries a version number. MvInfo's filter is filled from the JSON key "lookup"
 * and reuses FilterItem, while Transition and its Segment list can be passed as Parcelables as
 * well as serialized. Every class here is Serializable; MVResData is a non-static inner class that
 * holds its enclosing MvData, whereas MvInfo, Transition and Segment are static nested classes
 * that can be created alone.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class  MvData implements Serializable {
    private List<MVResData> mvResInfo;
    /**
     * Starts at 0 and keeps that value when the JSON has no "version" key, so a reader cannot tell
     * a missing key from an explicit 0.
     */
    @SerializedName("version")
    public int version = 0;

    public List<MVResData> getMvResInfo() {
        return mvResInfo;
    }

    public void setMvResInfo(List<MVResData> mvResInfo) {
        this.mvResInfo = mvResInfo;
    }

    /**
     * Leaves out version, so two instances that differ only by version print the same.
     */
    @Override
    public String toString() {
        return "MVData{" +
                "mvResInfo=" + mvResInfo +
                '}';
    }

    /**
     * Java serialization of an instance also writes the enclosing MvData through the hidden outer
     * reference; this works because MvData is itself Serializable.
     */
    public class MVResData implements Serializable {

        private String cateName;
        private List<MvInfo> mvInfo;

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public List<MvInfo> getMvInfo() {
            return mvInfo;
        }

        public void setMvInfo(List<MvInfo> mvInfo) {
            this.mvInfo = mvInfo;
        }

        @Override
        public String toString() {
            return "MVResData{" +
                    "cateName='" + cateName + '\'' +
                    ", mvInfo=" + mvInfo +
                    '}';
        }
    }

    /**
     * Static, so it can be created without an MvData. Java serialization of an MvInfo needs every
     * field type to be serializable; FilterItem and the nested Transition meet this.
     */
    public static class MvInfo implements Serializable {

        private String materialId;
        private String desc;
        private String icon;
        private String zip;

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        private List<String> tag;
        private MusicInfo musicInfo;
        private List<StickerInfo> stickerInfo;
        private int dgmakeup;
        private int orientation;
        private String h5Url;
        private int showMaterial;
        private String editMVType;
        private Transition transition;
        private String name;
        /**
         * The JSON key is "lookup", not "filter"; renaming the field leaves the key unchanged, but
         * editing the annotation changes it.
         */
        @SerializedName("lookup")
        private FilterItem filter;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public MusicInfo getMusicInfo() {
            return musicInfo;
        }

        public void setMusicInfo(MusicInfo musicInfo) {
            this.musicInfo = musicInfo;
        }

        public List<StickerInfo> getStickerInfo() {
            return stickerInfo;
        }

        public void setStickerInfo(List<StickerInfo> stickerInfo) {
            this.stickerInfo = stickerInfo;
        }

        public int getDgmakeup() {
            return dgmakeup;
        }

        public void setDgmakeup(int dgmakeup) {
            this.dgmakeup = dgmakeup;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public int getShowMaterial() {
            return showMaterial;
        }

        public void setShowMaterial(int showMaterial) {
            this.showMaterial = showMaterial;
        }

        public String getEditMVType() {
            return editMVType;
        }

        public void setEditMVType(String editMVType) {
            this.editMVType = editMVType;
        }

        public Transition getTransition() {
            return transition;
        }

        public void setTransition(Transition transition) {
            this.transition = transition;
        }

        public FilterItem getFilter() {
            return filter;
        }

        public void setFilter(FilterItem filter) {
            this.filter = filter;
        }

        @Override
        public String toString() {
            // Prints the tag list inside quotes as its list text, for example tag='[a, b]', and
            // nested objects through their own toString. Transition has no toString here, so it
            // prints in the default class-name-and-hash form.
            return "MvInfo{" +
                    "materialId='" + materialId + '\'' +
                    ", tag='" + tag + '\'' +
                    ", desc='" + desc + '\'' +
                    ", icon='" + icon + '\'' +
                    ", zip='" + zip + '\'' +
                    ", thirdPartyMusicInfo=" + musicInfo +
                    ", stickerInfo=" + stickerInfo +
                    ", dgmakeup=" + dgmakeup +
                    ", orientation=" + orientation +
                    ", name='" + name + '\'' +
                    ", h5Url='" + h5Url + '\'' +
                    ", showMaterial=" + showMaterial +
                    ", editMVType='" + editMVType + '\'' +
                    ", transition=" + transition +
                    ", filter=" + filter +
                    '}';
        }
    }

    /**
     * Holds enter and exit strings and a list of Segment ids. Parcels write enter, exit, then
     * segments, and the Parcel constructor reads them back in the same order.
     */
    public static class Transition implements Parcelable, Serializable {
        public static final Creator<Transition> CREATOR = new Creator<Transition>() {
            @Override
            public Transition createFromParcel(Parcel in) {
                return new Transition(in);
            }

            @Override
            public Transition[] newArray(int size) {
                return new Transition[size];
            }
        };
        private String enter;
        private String exit;
        private List<Segment> segments;        //片段切换信息

        public Transition() {
        }

        /**
         * Always allocates a fresh ArrayList and lets readList fill it, loading each element with
         * Segment's class loader so that its CREATOR can be found.
         */
        protected Transition(Parcel in) {
            enter = in.readString();
            exit = in.readString();
            segments = new ArrayList<>();
            in.readList(segments, Segment.class.getClassLoader());
        }

        public String getEnter() {
            return enter;
        }

        public void setEnter(String enter) {
            this.enter = enter;
        }

        public String getExit() {
            return exit;
        }

        public void setExit(String exit) {
            this.exit = exit;
        }

        public List<Segment> getSegments() {
            return segments;
        }

        public void setSegments(List<Segment> segments) {
            this.segments = segments;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(enter);
            dest.writeString(exit);
            // writeList writes each Segment as a Parcelable value through its own writeToParcel.
            dest.writeList(segments);
        }
    }

    /**
     * Carries only a string id; its Parcel form is that single string, written and read by the
     * pair of methods below.
     */
    public static class Segment implements Parcelable, Serializable {
        public static final Creator<Segment> CREATOR = new Creator<Segment>() {
            @Override
            public Segment createFromParcel(Parcel in) {
                return new Segment(in);
            }

            @Override
            public Segment[] newArray(int size) {
                return new Segment[size];
            }
        };
        private String id;

        public Segment() {
        }

        protected Segment(Parcel in) {
            id = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
        }
    }
}
