/*
 * Writes a PreviewImageInfo into a Parcel and reads it back. The order is an identity key, then
 * the image list (-1 for null, otherwise the count followed by each thumbnail), then the feed. An
 * IdentityCollection shared by the nested writes and reads lets an object seen before be stored as
 * just its key and restored as the same instance.
 */
package com.valtalix.android.kinder.business.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.model.FeedInfo$$Parcelable;
import com.valtalix.android.kinder.model.ThumbnailInfo;
import com.valtalix.android.kinder.model.ThumbnailInfo$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PreviewImageInfo$$Parcelable
    implements Parcelable, ParcelWrapper<PreviewImageInfo>
{
  private PreviewImageInfo previewImageInfo$$0;

  public void writeToParcel(Parcel parcel, int flags) {
    write(previewImageInfo$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(PreviewImageInfo previewImageInfo$$1, Parcel parcel$$0, int flags, IdentityCollection identity$$0) {
    // -1 means this object has not been written yet; otherwise only its existing key is written.
    int identityKey$$1 = identity$$0.getKey(previewImageInfo$$1);
    if (identityKey$$1 != -1) {
      parcel$$0.writeInt(identityKey$$1);
    } else {
      // A new key is written ahead of the fields so the reader can register the instance under it.
      parcel$$0.writeInt(identity$$0.put(previewImageInfo$$1));
      if (previewImageInfo$$1.images == null) {
        // -1 marks a null list, distinct from an empty list, which writes 0.
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(previewImageInfo$$1.images.size());
        Iterator<ThumbnailInfo> iterator$$0 = previewImageInfo$$1.images.iterator();
        while (iterator$$0.hasNext()) {
          ThumbnailInfo thumbnailInfo$$0 = iterator$$0.next();
          ThumbnailInfo$$Parcelable.write(thumbnailInfo$$0, parcel$$0, flags, identity$$0);
        }
      }
      // The feed follows the images, and read consumes them in the same order.
      FeedInfo$$Parcelable.write(previewImageInfo$$1.feedInfo, parcel$$0, flags, identity$$0);
    }
  }

  public int describeContents() {
    return 0;
  }

  public PreviewImageInfo getParcel() {
    return previewImageInfo$$0;
  }

  public static final Parcelable.Creator<PreviewImageInfo$$Parcelable> CREATOR = new Creator<PreviewImageInfo$$Parcelable>() {
    public PreviewImageInfo$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new PreviewImageInfo$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public PreviewImageInfo$$Parcelable[] newArray(int size) {
      return new PreviewImageInfo$$Parcelable[size];
    }
  };

  public PreviewImageInfo$$Parcelable(PreviewImageInfo previewImageInfo$$2) {
    previewImageInfo$$0 = previewImageInfo$$2;
  }

  public static PreviewImageInfo read(Parcel parcel$$2, IdentityCollection identity$$1) {
    int identityKey$$0 = parcel$$2.readInt();
    PreviewImageInfo previewImageInfo$$3;
    // A known key returns the stored instance; a key that is still reserved means that same object
    // is mid-build, so reading stops with an error.
    if (identity$$1.containsKey(identityKey$$0)) {
      if (identity$$1.isReserved(identityKey$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      previewImageInfo$$3 = ((PreviewImageInfo) identity$$1.get(identityKey$$0));
    } else {
      // The new instance is registered under a reserved key before its fields are read.
      int key$$3 = identity$$1.reserve();
      PreviewImageInfo previewImageInfo$$2 = new PreviewImageInfo();
      identity$$1.put(key$$3, previewImageInfo$$2);
      ArrayList<ThumbnailInfo> arrayList$$0 = null;
      int len$$0 = parcel$$2.readInt();
      // A negative length leaves images null, matching the -1 written for a null list.
      if (len$$0 >= 0) {
        arrayList$$0 = new ArrayList<ThumbnailInfo>(len$$0);
        for (int i$$0 = 0; i$$0 < len$$0; i$$0++) {
          arrayList$$0.add(ThumbnailInfo$$Parcelable.read(parcel$$2, identity$$1));
        }
      }
      previewImageInfo$$2.images = arrayList$$0;
      previewImageInfo$$2.feedInfo = FeedInfo$$Parcelable.read(parcel$$2, identity$$1);
      previewImageInfo$$3 = previewImageInfo$$2;
      // Also stored under the parcel's key, so later references in the same parcel resolve to this
      // instance.
      identity$$1.put(identityKey$$0, previewImageInfo$$2);
    }
    return previewImageInfo$$3;
  }

}
