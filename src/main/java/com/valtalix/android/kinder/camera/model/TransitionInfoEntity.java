/*
 * Holds an MV directory's transitions as two lists, the current ones and the MV defaults, and
 * parcels both. setTransitionInfoList makes the default list the same list object, so the two
 * alias each other until a separate default list is set. removeTargetTransition drops one slot and
 * renumbers the rest so each item's index equals its position.
 */
package com.valtalix.android.kinder.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TransitionInfoEntity implements Parcelable {
    private String mvDir;
    private List<TransitionInfo> mTransitionInfoList;
    private List<TransitionInfo> mMVDefaultTransitionInfoList;


    public String getMvDir() {
        return mvDir;
    }

    public void setMvDir(String mvDir) {
        this.mvDir = mvDir;
    }

    public List<TransitionInfo> getTransitionInfoList() {
        return mTransitionInfoList;
    }

    /**
     * To keep separate defaults, call setMVDefaultTransitionInfoList after this method, since this
     * call overwrites the default list with the same object.
     */
    public void setTransitionInfoList(List<TransitionInfo> transitionInfoList) {
        this.mTransitionInfoList = transitionInfoList;
        setMVDefaultTransitionInfoList(this.mTransitionInfoList);
    }

    public List<TransitionInfo> getMVDefaultTransitionInfoList() {
        return mMVDefaultTransitionInfoList;
    }

    public void setMVDefaultTransitionInfoList(List<TransitionInfo> mvDefaultTransitionInfoList) {
        this.mMVDefaultTransitionInfoList = mvDefaultTransitionInfoList;
    }

    public void removeTargetTransition(int index) {
        mTransitionInfoList.remove(index);
        // Reference check: when the lists alias, the first remove already dropped the item, and a
        // second remove would drop another one.
        if (mMVDefaultTransitionInfoList != mTransitionInfoList) {
            mMVDefaultTransitionInfoList.remove(index);
        }
        // Example: four items indexed 0 to 3; removing index 1 leaves three whose indices are
        // rewritten to 0, 1 and 2.
        for (int i = 0; i < mTransitionInfoList.size(); i++) {
            mTransitionInfoList.get(i).setIndex(i);
            mMVDefaultTransitionInfoList.get(i).setIndex(i);
        }
    }

    public TransitionInfoEntity() {
    }

    /**
     * After unparceling, the two lists are separate ArrayLists even if they were one list when
     * written, so later removals take the two-list path.
     */
    protected TransitionInfoEntity(Parcel in) {
        mvDir = in.readString();
        mTransitionInfoList = in.createTypedArrayList(TransitionInfo.CREATOR);
        mMVDefaultTransitionInfoList = in.createTypedArrayList(TransitionInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mvDir);
        dest.writeTypedList(mTransitionInfoList);
        dest.writeTypedList(mMVDefaultTransitionInfoList);
    }

    public static final Creator<TransitionInfoEntity> CREATOR = new Creator<TransitionInfoEntity>() {
        @Override
        public TransitionInfoEntity createFromParcel(Parcel in) {
            return new TransitionInfoEntity(in);
        }

        @Override
        public TransitionInfoEntity[] newArray(int size) {
            return new TransitionInfoEntity[size];
        }
    };
}
