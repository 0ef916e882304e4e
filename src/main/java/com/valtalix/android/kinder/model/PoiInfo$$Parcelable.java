/*
 * Moves a PoiInfo through an Android Parcel. writeToParcel and createFromParcel each start a new
 * IdentityCollection. The static write and read share a collection when PoiInfo sits inside a
 * larger parcel, so one instance written twice is sent once and comes back as one object. Each
 * record starts with an int key: a new instance follows its key with its four fields, and a
 * repeated one sends only the key.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for PoiInfo. The fields go out and come back in the order title, address, distance,
 * hidden, so write and read must change together.
 */
public class PoiInfo$$Parcelable
    implements Parcelable, ParcelWrapper<PoiInfo> {
  private PoiInfo poiInfo$$0;

  public PoiInfo$$Parcelable(PoiInfo poiInfo$$2) {
    poiInfo$$0 = poiInfo$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh collection for each top-level write, so keys start from scratch.
    PoiInfo$$Parcelable.write(poiInfo$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(PoiInfo poiInfo$$1, Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
    // A PoiInfo already written with this IdentityCollection is emitted as its key only.
    int identity$$1 = identity$$0.getKey(poiInfo$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      // put registers the instance and returns its new key, which is written before the fields so
      // read sees it first.
      parcel$$1.writeInt(identity$$0.put(poiInfo$$1));
      parcel$$1.writeString(poiInfo$$1.mTitle);
      parcel$$1.writeString(poiInfo$$1.mAddress);
      parcel$$1.writeString(poiInfo$$1.mDistance);
      // The boolean goes out as 1 or 0, and read treats only 1 as true.
      parcel$$1.writeInt(poiInfo$$1.mHidden ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    // 0 means the contents hold no file descriptors.
    return 0;
  }

  @Override
  public PoiInfo getParcel() {
    return poiInfo$$0;
  }

  /**
   * Android looks up this field by name to rebuild the wrapper from a parcel.
   */
  public static final Parcelable.Creator<PoiInfo$$Parcelable> CREATOR = new Creator<PoiInfo$$Parcelable>() {
    @Override
    public PoiInfo$$Parcelable[] newArray(int size) {
      return new PoiInfo$$Parcelable[size];
    }

    @Override
    public PoiInfo$$Parcelable createFromParcel(Parcel parcel$$2) {
      // The read side gets its own fresh collection, matching the fresh one writeToParcel used.
      return new PoiInfo$$Parcelable(PoiInfo$$Parcelable.read(parcel$$2, new IdentityCollection()));
    }
  };

  public static PoiInfo read(Parcel parcel$$3, IdentityCollection identity$$2) {
    PoiInfo poiInfo$$4;
    // The key comes first. A known key returns the earlier instance, and one still reserved
    // throws.
    int identity$$3 = parcel$$3.readInt();
    // A key seen before comes from an earlier record in this same read.
    if (identity$$2.containsKey(identity$$3)) {
      if (identity$$2.isReserved(identity$$3)) {throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
      poiInfo$$4 = (PoiInfo) identity$$2.get(identity$$3);
    } else {
      // Takes a placeholder slot in the collection for the instance being built.
      int datum$$0 = identity$$2.reserve();
      PoiInfo poiInfo$$2 = new PoiInfo();
      poiInfo$$4 = poiInfo$$2;
      // Registered before its fields are read, then stored under the parcel's key.
      identity$$2.put(datum$$0, poiInfo$$2);
      poiInfo$$2.mTitle = parcel$$3.readString();
      poiInfo$$2.mAddress = parcel$$3.readString();
      poiInfo$$2.mDistance = parcel$$3.readString();
      poiInfo$$2.mHidden = parcel$$3.readInt() == 1;
      identity$$2.put(identity$$3, poiInfo$$4);
    }
    return poiInfo$$4;
  }
}
