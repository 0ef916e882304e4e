/*
 * Carries an editor project config, an MV entity, a sticker entity and an adjust intensity between
 * Android components as a Parcelable. The nano protobuf config cannot be parcelled directly, so
 * writeToParcel serializes it into faceMagicConfigBytes and the Parcel constructor parses those
 * bytes back. Both sides must keep the same order: length, bytes, MV entity, sticker entity,
 * intensity.
 */
package com.valtalix.android.kinder.camera.editor.westeros;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.valtalix.android.kinder.camera.editor.protocol.nano.EditorProject;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

import java.util.Arrays;

public class FaceMagicAdjustInfo implements Parcelable {

    private EditorProject faceMagicConfig; // protocol buffer nano 类型
    private MVEntity mvEntity;
    private StickerEntity stickerEntity;
    private float adjustIntensity;

    /**
     * Also keeps the last bytes read or written, so a copy whose config failed to parse still
     * writes those same bytes on when it is parcelled again.
     */
    private byte[] faceMagicConfigBytes; // faceMagicConfig 的 byte

    public FaceMagicAdjustInfo() {
    }

    protected FaceMagicAdjustInfo(Parcel in) {

        // A zero length means no config. It is written for a null config and also for one whose
        // serialized size is zero, and either kind comes back with faceMagicConfig null.
        int length = in.readInt();
        if (length != 0) {
            faceMagicConfigBytes = new byte[length];
            // readByteArray reads the length prefix that writeByteArray stored and expects it to
            // equal the size of the array allocated here.
            in.readByteArray(faceMagicConfigBytes);
        }

        if (faceMagicConfigBytes != null) {
            try {
                // On a parse error the stack trace is printed, faceMagicConfig stays null and the
                // raw bytes are kept.
                faceMagicConfig = EditorProject.parseFrom(faceMagicConfigBytes);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
        // Each nested Parcelable is read with its own class's loader, and either may come back
        // null if null was written.
        mvEntity = in.readParcelable(MVEntity.class.getClassLoader());
        stickerEntity = in.readParcelable(StickerEntity.class.getClassLoader());
        adjustIntensity = in.readFloat();
    }

    public EditorProject getFaceMagicConfig() {
        return faceMagicConfig;
    }

    public void setFaceMagicConfig(EditorProject faceMagicConfig) {
        this.faceMagicConfig = faceMagicConfig;
    }

    public void setMvEntity(MVEntity mvEntity) {
        this.mvEntity = mvEntity;
    }

    public void setStickerEntity(StickerEntity stickerEntity) {
        this.stickerEntity = stickerEntity;
    }

    public static final Creator<FaceMagicAdjustInfo> CREATOR = new Creator<FaceMagicAdjustInfo>() {
        @Override
        public FaceMagicAdjustInfo createFromParcel(Parcel in) {
            return new FaceMagicAdjustInfo(in);
        }

        @Override
        public FaceMagicAdjustInfo[] newArray(int size) {
            return new FaceMagicAdjustInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // PB 需要转成 byte 传递
        if (faceMagicConfig != null) {
            try {
                // The config is re-serialized on every write so the bytes follow its current
                // state; when the config is null, bytes from an earlier read or write are sent
                // instead.
                faceMagicConfigBytes = new byte[faceMagicConfig.getSerializedSize()];
                CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(faceMagicConfigBytes);
                faceMagicConfig.writeTo(out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The leading int lets the reader decide whether to allocate and read an array at all.
        dest.writeInt(faceMagicConfigBytes == null ? 0 : faceMagicConfigBytes.length);
        if (faceMagicConfigBytes != null && faceMagicConfigBytes.length != 0) {
            dest.writeByteArray(faceMagicConfigBytes);
        }

        dest.writeParcelable(mvEntity, flags);
        dest.writeParcelable(stickerEntity, flags);
        dest.writeFloat(adjustIntensity);
    }

    public float getAdjustIntensity() {
        return adjustIntensity;
    }

    @Override
    public String toString() {
        return "FaceMagicAdjustInfo{" +
                "mFaceMagicAdjustConfig=" + faceMagicConfig +
                ", mMVEntity=" + mvEntity +
                ", mStickerEntity=" + stickerEntity +
                ", mFaceMagicAdjustConfigByte=" + Arrays.toString(faceMagicConfigBytes) +
                '}';
    }

}
