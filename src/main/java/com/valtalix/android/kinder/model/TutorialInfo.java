/*
 * Describes a tutorial loaded from JSON, with its covers, feeds, teacher and lock state, and
 * defines identity by its id so that a fresh copy from the server can be matched to a local one.
 * unlockTutorial relies on equals to pair the two copies. hashCode follows the same id rule, so
 * hashed collections agree with equals.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

/**
 * 教程model
 */
@Parcel
public class TutorialInfo implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public String id;

    @SerializedName("coverImgs")
    public List<CDNUrl> coverImg;

    @SerializedName("feedInfos")
    public List<FeedInfo> feedInfos;

    @SerializedName("learnFinishCount")
    public int learnFinishCount;

    @SerializedName("latestFeedId")
    public String latestFeedId;

    @SerializedName("skillId")
    public String skillId;

    @SerializedName("unLockText")
    public String unLockText;

    @SerializedName("contentCnt")
    public int contentCnt;

    @SerializedName("pick")
    public boolean pick;

    @SerializedName("lockText")
    public String lockText;

    @SerializedName("teacherInfo")
    public User teacherInfo;

    @SerializedName("locked")
    public boolean locked;

    @SerializedName("desc")
    public String desc;

    @SerializedName("latestFeedIndex")
    public int latestFeedIndex;

    @SerializedName("pickedUserCount")
    public String pickedUserCount;

    /**
     * Returns true only when the argument has the same id, this copy is locked and the argument is
     * not. It then clears locked and swaps in each non-null feed for which findUnlockFeed returns
     * a replacement, leaving all other fields as they were.
     */
    public boolean unlockTutorial(TutorialInfo tutorialInfo) {
        if (tutorialInfo != null && tutorialInfo.equals(this)) {
            // 本地教程没有解锁，预取成功下发的数据是解锁状态，则替换
            if (locked && !tutorialInfo.locked) {
                locked = false;
                if (feedInfos != null) {
                    for (int i = 0; i < feedInfos.size(); i++) {
                        FeedInfo feedInfo = feedInfos.get(i);
                        if (feedInfo != null) {
                            FeedInfo unlockFeedInfo = feedInfo.findUnlockFeed(tutorialInfo);
                            if (unlockFeedInfo != null) {
                                feedInfos.set(i, unlockFeedInfo);
                            }
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TutorialInfo) {
            TutorialInfo other = (TutorialInfo) o;
            // Two tutorials without ids are equal only when they are the same object. Otherwise
            // both ids must be non-null and equal, so "a" matches "a" but a null id never matches
            // "a".
            if (other.id == null && id == null) {
                return this == o;
            }
            return id != null && id.equals(other.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when id is null, which agrees with the same-object rule
        // equals applies to tutorials without ids.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

}
