/*
 * Writes a FeedItem into an Android Parcel and rebuilds it, for Parceler. write() and read()
 * handle the same fields in the same order: user, favorMe, block guide, canShare, onlineStatus,
 * lastLoginTs, favoredCount, llsid and denied. Booleans are stored as the ints 1 or 0. Nested User
 * and BlockGuideInfo values go through their own Parcelable classes and share one
 * IdentityCollection. That collection gives each object an id, so an instance met again is written
 * as its id alone and restored as the same reference. CREATOR and writeToParcel start a fresh
 * collection per parcel.
 */
package com.valtalix.android.kinder.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.model.User$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FeedItem$$Parcelable
    implements Parcelable,ParcelWrapper<FeedItem>
{

  private FeedItem feedItem;

  public static final Parcelable.Creator<FeedItem$$Parcelable> CREATOR = new Creator<FeedItem$$Parcelable>() {


    public FeedItem$$Parcelable createFromParcel(final Parcel parcel) {
      return new FeedItem$$Parcelable(FeedItem$$Parcelable.read(parcel, new IdentityCollection()));
    }


    public FeedItem$$Parcelable[] newArray(final int sizeValue) {
      return new FeedItem$$Parcelable[sizeValue] ;
    }

  }
  ;

  public FeedItem$$Parcelable(final FeedItem feedItem) {
    this.feedItem = feedItem;
  }


  public void writeToParcel(final Parcel parcel, final int flags) {
    FeedItem$$Parcelable.write(feedItem, parcel, flags, new IdentityCollection());
  }

  public static void write(final FeedItem feedItem, final Parcel parcel, final int flags, final IdentityCollection identityMap) {
    // An id other than -1 means this item was already written in this pass. Only the id is
    // emitted, and read() returns the earlier instance for it.
    int identity = identityMap.getKey(feedItem);
    if ((identity != -1)) {
      parcel.writeInt(identity);
    } else {
      identity = identityMap.put(feedItem);
      parcel.writeInt(identity);
      User$$Parcelable.write(feedItem.userInfo, parcel, flags, identityMap);
      parcel.writeInt(feedItem.favorMe ? 1 : 0);
      BlockGuideInfo$$Parcelable.write(feedItem.blockGuide, parcel, flags, identityMap);
      parcel.writeInt(feedItem.canShare ? 1 : 0);
      parcel.writeInt(feedItem.onlineStatus ? 1 : 0);
      parcel.writeLong(feedItem.lastLoginTs);
      parcel.writeInt(feedItem.favoredCount);
      parcel.writeString(feedItem.llsid);
      parcel.writeInt(feedItem.denied ? 1 : 0);
    }
  }


  public int describeContents() {
    return 0;
  }


  public FeedItem getParcel() {
    return feedItem;
  }

  public static FeedItem read(final Parcel parcel, final IdentityCollection identityMap) {
    FeedItem feedItem;
    final int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      feedItem = (FeedItem) identityMap.get(identity);
    } else {
      // A slot is reserved and filled with the new, still empty item before any field is read, so
      // a nested object that refers back to it can find it. Afterwards the item is also stored
      // under the id read from the stream.
      final int identity2 = identityMap.reserve();
      feedItem = new FeedItem();
      identityMap.put(identity2, feedItem);
      feedItem.userInfo = User$$Parcelable.read(parcel, identityMap);
      feedItem.favorMe = (parcel.readInt() == 1);
      feedItem.blockGuide = BlockGuideInfo$$Parcelable.read(parcel, identityMap);
      feedItem.canShare = (parcel.readInt() == 1);
      feedItem.onlineStatus = (parcel.readInt() == 1);
      feedItem.lastLoginTs = parcel.readLong();
      feedItem.favoredCount = parcel.readInt();
      feedItem.llsid = parcel.readString();
      feedItem.denied = (parcel.readInt() == 1);
      identityMap.put(identity, feedItem);
    }
    return feedItem;
  }
}
