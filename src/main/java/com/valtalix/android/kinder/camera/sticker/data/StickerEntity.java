/*
 * Turns server StickerInfo objects into entities with translate, answers slot and label questions
 * from the type and tag strings, and passes entities between components as Parcelables. The
 * selection flag comes from SelectableItem and travels in the parcel along with the sticker's own
 * fields. writeToParcel and the Parcel constructor must keep the same order, because fields are
 * read back by position.
 */
package com.valtalix.android.kinder.camera.sticker.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.camera.base.SelectableItem;
import com.valtalix.android.kinder.camera.net.response.data.StickerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker as the sticker panel and the sticker managers use it. Each sticker renders in one
 * slot, named by its type: body and kd stickers replace each other, and so do text and date ones.
 */
public class StickerEntity extends SelectableItem implements Parcelable {

    private static final String TYPE_BODY = "body";
    private static final String TYPE_KD = "kd";
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_DATE = "date";
    private static final String TAG_NEW = "new";

    private String materialId;
    private String name;
    private String title;
    private String icon;
    private String zip;
    private String type;
    private List<String> tag;
    /** Whether the camera asks for a face while this sticker shows. */
    public boolean needFaceTip;

    public StickerEntity() {
    }

    /**
     * Copies field by field; the tag list is the same list object as the info's, not a copy.
     */
    public static StickerEntity translate(StickerInfo info) {
        StickerEntity entity = new StickerEntity();
        entity.materialId = info.getMaterialId();
        entity.name = info.getName();
        entity.title = info.getTitle();
        entity.icon = info.getIcon();
        entity.zip = info.getZip();
        entity.type = info.getType();
        entity.tag = info.getTag();
        entity.needFaceTip = info.isNeedFaceTip();
        return entity;
    }

    /**
     * A null list gives an empty result, never null, so callers can iterate without a check.
     */
    public static List<StickerEntity> translate(List<StickerInfo> infoList) {
        List<StickerEntity> entities = new ArrayList<>();
        if (infoList != null) {
            for (StickerInfo info : infoList) {
                entities.add(translate(info));
            }
        }
        return entities;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getZip() {
        return zip;
    }

    public boolean isBodyType() {
        // Calling equals on the constant makes a null type answer false for every slot check.
        return TYPE_BODY.equals(type);
    }

    public boolean isKDType() {
        return TYPE_KD.equals(type);
    }

    public boolean isTextType() {
        return TYPE_TEXT.equals(type);
    }

    public boolean isDateType() {
        return TYPE_DATE.equals(type);
    }

    /** Whether the server labels this sticker new. */
    public boolean containerNew() {
        // A null tag list counts as having no labels.
        return tag != null && tag.contains(TAG_NEW);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(materialId);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(zip);
        dest.writeString(type);
        // writeStringList pairs with createStringArrayList in the constructor below; a null list
        // comes back null.
        dest.writeStringList(tag);
        // Each boolean goes as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(needFaceTip ? (byte) 1 : (byte) 0);
        // The selection state is written last, so it must also be read last.
        dest.writeByte(isSelected() ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; swapping two reads would put one string into
     * another field without raising any error.
     */
    protected StickerEntity(Parcel in) {
        materialId = in.readString();
        name = in.readString();
        title = in.readString();
        icon = in.readString();
        zip = in.readString();
        type = in.readString();
        tag = in.createStringArrayList();
        needFaceTip = in.readByte() != 0;
        setSelected(in.readByte() != 0);
    }

    public static final Creator<StickerEntity> CREATOR = new Creator<StickerEntity>() {
        @Override
        public StickerEntity createFromParcel(Parcel source) {
            return new StickerEntity(source);
        }

        @Override
        public StickerEntity[] newArray(int size) {
            return new StickerEntity[size];
        }
    };
}
