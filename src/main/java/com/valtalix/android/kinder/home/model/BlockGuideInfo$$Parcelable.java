/*
 * Wraps a BlockGuideInfo so it can travel through an Android Parcel, writing and reading its
 * fields in one fixed order. write and read share an IdentityCollection. An instance already seen
 * is written as just its identity int, and on reading that int resolves back to the same object.
 * The private type field is reached through InjectionUtil reflection instead of direct access.
 */
package com.valtalix.android.kinder.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BlockGuideInfo$$Parcelable implements Parcelable, ParcelWrapper<BlockGuideInfo> {
    /**
     * Each top-level read starts with a fresh IdentityCollection, matching writeToParcel, so
     * identity numbers only mean something within one parcel.
     */
    public static final Parcelable.Creator<BlockGuideInfo$$Parcelable> CREATOR = new Parcelable.Creator<BlockGuideInfo$$Parcelable>() {
        @Override
        public BlockGuideInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new BlockGuideInfo$$Parcelable(BlockGuideInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public BlockGuideInfo$$Parcelable[] newArray(int size) {
            return new BlockGuideInfo$$Parcelable[size];
        }
    };
    private BlockGuideInfo blockGuideInfo$$0;


    public BlockGuideInfo$$Parcelable(BlockGuideInfo blockGuideInfo$$2) {
        this.blockGuideInfo$$0 = blockGuideInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.blockGuideInfo$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(BlockGuideInfo blockGuideInfo, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet recorded. Any other value means this instance
        // was already written earlier in the same parcel, so only its identity is emitted as a
        // back-reference.
        int identity = identityCollection.getKey(blockGuideInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put records the instance and returns its new identity, which is written first so that
        // read can register the object under the same number. The field order below must match
        // read exactly, because moving one field on either side shifts every later value.
        parcel.writeInt(identityCollection.put(blockGuideInfo));
        parcel.writeString(blockGuideInfo.image);
        parcel.writeInt(blockGuideInfo.code);
        parcel.writeString(blockGuideInfo.subtitle);
        parcel.writeString(blockGuideInfo.negativeButton);
        parcel.writeString(blockGuideInfo.positiveButton);
        // type is private, so it is read reflectively by its field name, and renaming that field
        // breaks this only at run time.
        parcel.writeInt(InjectionUtil.getField(Integer.TYPE, BlockGuideInfo.class, blockGuideInfo, "type").intValue());
        parcel.writeString(blockGuideInfo.title);
        // The boolean travels as an int: 1 for true, 0 for false.
        parcel.writeInt(blockGuideInfo.goPay ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BlockGuideInfo getParcel() {
        return this.blockGuideInfo$$0;
    }

    public static BlockGuideInfo read(Parcel parcel, IdentityCollection identityCollection) {
        // Starts true and is cleared unless the stored int is exactly 1, so any other value reads
        // back as false.
        boolean goPay = true;
        int identity = parcel.readInt();
        // A known identity is either a finished object, which is returned as-is, or a reservation
        // still under construction, which means the object refers back to itself in a way this
        // reader cannot resolve.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BlockGuideInfo) identityCollection.get(identity);
        }
        // The new object is registered under a reservation before its fields are read, then
        // registered again under the written identity once it is complete.
        int reservation = identityCollection.reserve();
        BlockGuideInfo blockGuideInfo = new BlockGuideInfo();
        identityCollection.put(reservation, blockGuideInfo);
        blockGuideInfo.image = parcel.readString();
        blockGuideInfo.code = parcel.readInt();
        blockGuideInfo.subtitle = parcel.readString();
        blockGuideInfo.negativeButton = parcel.readString();
        blockGuideInfo.positiveButton = parcel.readString();
        InjectionUtil.setField(BlockGuideInfo.class, blockGuideInfo, "type", Integer.valueOf(parcel.readInt()));
        blockGuideInfo.title = parcel.readString();
        if (parcel.readInt() != 1) {
            goPay = false;
        }
        blockGuideInfo.goPay = goPay;
        identityCollection.put(identity, blockGuideInfo);
        return blockGuideInfo;
    }
}
