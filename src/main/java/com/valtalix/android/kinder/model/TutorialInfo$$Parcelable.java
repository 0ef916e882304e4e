/*
 * Moves a TutorialInfo through an Android Parcel by writing its cover image list, feed list,
 * strings, counters, flags and teacher in one fixed sequence, then reading that sequence back.
 * Nested CDNUrl, FeedInfo and User values are handed to their own Parcelable helpers together with
 * the same IdentityCollection. Within one pass, the collection lets a tutorial met twice be
 * written in full once and later by key alone, and read() returns the same instance for that key.
 * writeToParcel and CREATOR each open a new collection for every parcel operation.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TutorialInfo$$Parcelable implements Parcelable, ParcelWrapper<TutorialInfo> {
    private TutorialInfo tutorialInfo$$0;
    public static final Parcelable.Creator<TutorialInfo$$Parcelable> CREATOR = new Creator<TutorialInfo$$Parcelable>() {
        public TutorialInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new TutorialInfo$$Parcelable(TutorialInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public TutorialInfo$$Parcelable[] newArray(int size) {
            return new TutorialInfo$$Parcelable[size];
        }
    };

    public TutorialInfo$$Parcelable(TutorialInfo tutorialInfo$$2) {
        this.tutorialInfo$$0 = tutorialInfo$$2;
    }

    public TutorialInfo getParcel() {
        return this.tutorialInfo$$0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(this.tutorialInfo$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(TutorialInfo tutorialInfo$$1, Parcel parcel$$1, int i, IdentityCollection identityMap$$0) {
        // A result of -1 means this tutorial has not been written in the current pass; otherwise
        // its key alone is written and nothing else follows.
        int identity = identityMap$$0.getKey(tutorialInfo$$1);
        if (identity != -1) {
            parcel$$1.writeInt(identity);
            return;
        }
        parcel$$1.writeInt(identityMap$$0.put(tutorialInfo$$1));
        // Each list is written as its length followed by its elements, with -1 standing for null;
        // a list of two urls writes 2 and then two CDNUrl entries.
        if (tutorialInfo$$1.coverImg == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(tutorialInfo$$1.coverImg.size());
            for (CDNUrl url : tutorialInfo$$1.coverImg) {
                CDNUrl$$Parcelable.write(url, parcel$$1, i, identityMap$$0);
            }
        }
        if (tutorialInfo$$1.feedInfos == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(tutorialInfo$$1.feedInfos.size());
            for (FeedInfo feedInfo : tutorialInfo$$1.feedInfos) {
                FeedInfo$$Parcelable.write(feedInfo, parcel$$1, i, identityMap$$0);
            }
        }
        // The parcel carries no field names, so any change to this order must be made identically
        // in read() or every later field is read from the wrong position.
        parcel$$1.writeString(tutorialInfo$$1.pickedUserCount);
        parcel$$1.writeString(tutorialInfo$$1.latestFeedId);
        parcel$$1.writeString(tutorialInfo$$1.skillId);
        parcel$$1.writeString(tutorialInfo$$1.unLockText);
        parcel$$1.writeInt(tutorialInfo$$1.contentCnt);
        // Booleans go out as 1 or 0.
        parcel$$1.writeInt(tutorialInfo$$1.pick ? 1 : 0);
        parcel$$1.writeString(tutorialInfo$$1.lockText);
        // The teacher is delegated to User$$Parcelable with the same flags and identity
        // collection.
        User$$Parcelable.write(tutorialInfo$$1.teacherInfo, parcel$$1, i, identityMap$$0);
        parcel$$1.writeString(tutorialInfo$$1.name);
        parcel$$1.writeString(tutorialInfo$$1.id);
        parcel$$1.writeInt(tutorialInfo$$1.locked ? 1 : 0);
        parcel$$1.writeInt(tutorialInfo$$1.learnFinishCount);
        parcel$$1.writeString(tutorialInfo$$1.desc);
        parcel$$1.writeInt(tutorialInfo$$1.latestFeedIndex);
    }

    public static TutorialInfo read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        // Starts true and is cleared below unless the stored flag is exactly 1.
        boolean isLocked = true;
        int identity = parcel$$3.readInt();
        // A known key returns the tutorial already built in this read, while a key whose object is
        // still being read means a cycle and throws.
        if (identityMap$$1.containsKey(identity)) {
            if (identityMap$$1.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TutorialInfo) identityMap$$1.get(identity);
        }
        TutorialInfo tutorialInfo$$3 = new TutorialInfo();
        // The tutorial is parked under a reserved key while its nested lists and teacher are read,
        // and is filed under its parcel key only after the last field.
        int reservation = identityMap$$1.reserve();
        identityMap$$1.put(reservation, tutorialInfo$$3);
        List<CDNUrl> coverImgs;
        // A negative count restores a null list; zero gives an empty list, and a positive count
        // presizes the list to exactly that many entries.
        int coverImgCount = parcel$$3.readInt();
        if (coverImgCount < 0) {
            coverImgs = null;
        } else {
            ArrayList<CDNUrl> coverImgList = new ArrayList<>(coverImgCount);
            for (int i = 0; i < coverImgCount; i++) {
                coverImgList.add(CDNUrl$$Parcelable.read(parcel$$3, identityMap$$1));
            }
            coverImgs = coverImgList;
        }
        tutorialInfo$$3.coverImg = coverImgs;
        List<FeedInfo> feedInfos;
        int feedInfoCount = parcel$$3.readInt();
        if (feedInfoCount < 0) {
            feedInfos = null;
        } else {
            feedInfos = new ArrayList<>(feedInfoCount);
            for (int i2 = 0; i2 < feedInfoCount; i2++) {
                feedInfos.add(FeedInfo$$Parcelable.read(parcel$$3, identityMap$$1));
            }
        }
        tutorialInfo$$3.feedInfos = feedInfos;
        tutorialInfo$$3.pickedUserCount = parcel$$3.readString();
        tutorialInfo$$3.latestFeedId = parcel$$3.readString();
        tutorialInfo$$3.skillId = parcel$$3.readString();
        tutorialInfo$$3.unLockText = parcel$$3.readString();
        tutorialInfo$$3.contentCnt = parcel$$3.readInt();
        // Any value other than 1 reads as false, matching the 1 or 0 written for pick.
        tutorialInfo$$3.pick = parcel$$3.readInt() == 1;
        tutorialInfo$$3.lockText = parcel$$3.readString();
        tutorialInfo$$3.teacherInfo = User$$Parcelable.read(parcel$$3, identityMap$$1);
        tutorialInfo$$3.name = parcel$$3.readString();
        tutorialInfo$$3.id = parcel$$3.readString();
        // Same rule for locked: 1 gives true, and anything else gives false.
        if (parcel$$3.readInt() != 1) {
            isLocked = false;
        }
        tutorialInfo$$3.locked = isLocked;
        tutorialInfo$$3.learnFinishCount = parcel$$3.readInt();
        tutorialInfo$$3.desc = parcel$$3.readString();
        tutorialInfo$$3.latestFeedIndex = parcel$$3.readInt();
        identityMap$$1.put(identity, tutorialInfo$$3);
        return tutorialInfo$$3;
    }

    public int describeContents() {
        return 0;
    }
}
