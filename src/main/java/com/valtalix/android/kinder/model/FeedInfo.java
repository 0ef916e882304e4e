/*
 * Feed entry model that Gson fills from JSON, mapping the @SerializedName keys onto these public
 * fields, and that the @Parcel annotation makes parcelable through Parceler. Helpers derive the
 * video URL list from mVideoInfo, pick its first entry, and check whether that entry is an
 * existing local file. Equality is by item id, and findUnlockFeed relies on it to locate the same
 * feed inside a TutorialInfo.
 */
package com.valtalix.android.kinder.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.camera.net.response.data.MusicInfo;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.util.List;

import org.parceler.Parcel;

/**
 * Public fields and the implicit no-argument constructor let the Parcelable wrapper create the
 * object with new FeedInfo() and set each field directly.
 */
@Parcel
public class FeedInfo {

    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_MUSIC = 7;

    @SerializedName(value = "itemId")
    public String mItemId;
    @SerializedName(value = "content")
    public String mContent;
    @SerializedName(value = "llsid")
    public String mLlsid;
    @SerializedName(value = "viewCnt")
    public long mViewCnt;
    @SerializedName(value = "plantCnt")
    public long mPlantCnt;
    @SerializedName(value = "planted")
    public boolean mPlanted;
    @SerializedName(value = "liked")
    public boolean mLiked;
    @SerializedName(value = "likeCnt")
    public long mLikeCnt;
    @SerializedName(value = "shareUrl")
    public String mShareUrl;
    @SerializedName(value = "shareCnt")
    public long mShareCnt;
    @SerializedName(value = "cmtUrl")
    public String mCmtUrl;
    @SerializedName(value = "cmtCnt")
    public long mCmtCnt;
    @SerializedName(value = "authorInfo")
    public User mAuthorInfo;
    @SerializedName(value = "locked")
    public boolean mLocked;
    @SerializedName(value = "forwardCnt")
    public long mForwardCnt;
    @SerializedName(value = "videoInfo")
    public VideoInfo mVideoInfo;
    @SerializedName(value = "publishTs")
    public long mPublishTs;
    @SerializedName(value = "webUrl")
    public String webUrl;
    @SerializedName(value = "audioInfos")
    public List<AudioInfo> mAudioInfos;
    @SerializedName(value = "summary")
    public String mSummary;
    @SerializedName(value = "itemType")
    public int mItemType;
    @SerializedName(value = "caption")
    public String mCaption;

    @SerializedName(value = "recoReason")
    public String mRecoReason;

    @SerializedName(value = "poiInfo")
    public PoiInfo mPoiInfo;

    @SerializedName(value = "skillId")
    public String mSkillId;

    @SerializedName(value = "tutorialDesired")
    public boolean mTutorialDesired;

    @SerializedName(value = "tutorialPickCnt")
    public int mTutorialPickCnt;

    @SerializedName(value = "tutorialDesiredCnt")
    public long mTutorialDesiredCnt;

    @SerializedName(value = "tutorialId")
    public String mTutorialId;

    @SerializedName(value = "tutorialName")
    public String mTutorialName;

    @SerializedName(value = "styleType")
    public int mStyleType;

    @SerializedName(value = "bgmInfo")
    public BgmInfo mBgmInfo;

    @SerializedName(value = "backMusicInfo")
    public MusicInfo musicInfo;

    public int mPostWorkId;

    @SerializedName(value = "thumbnailInfo")
    public ThumbnailInfo mThumbnailInfo;


    public String getFeedId() {
        return mItemId;
    }

    public int getFeedType() {
        return mItemType;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getColor() {
        return 0;
    }

    public List<CDNUrl> getThumbnailUrls() {
        return null;
    }

    public List<CDNUrl> getVideoCDNURLs() {
        // Returns null when there is no video info; otherwise returns the list held by it, not a
        // copy.
        return mVideoInfo != null ? mVideoInfo.mVideoUrls : null;
    }

    public CDNUrl getDefaultVideoCDNURL() {
        // Never returns null: with no list or an empty list it returns a new CDNUrl built from two
        // empty strings, so getUrl can be called on the result without a check.
        CDNUrl defaultVideoCDNURL = null;
        List<CDNUrl> videoCDNURLs = getVideoCDNURLs();
        if (videoCDNURLs != null && videoCDNURLs.size() > 0) {
            defaultVideoCDNURL = videoCDNURLs.get(0);
        } else {
            defaultVideoCDNURL = new CDNUrl("", "");
        }
        return defaultVideoCDNURL;
    }

    public boolean isLocalVideo() {
        CDNUrl defaultVideoCDNURL = getDefaultVideoCDNURL();
        if (defaultVideoCDNURL != null) {
            String videoUrl = defaultVideoCDNURL.getUrl();
            if (!StringUtils.isEmpty(videoUrl) && "file".equals(Uri.parse(videoUrl).getScheme())) {
                return new File(Uri.parse(videoUrl).getPath()).exists();
            }
        }
        return false;
    }

    /**
     * This feed's copy in the given tutorial when that copy is unlocked, else null.
     */
    public FeedInfo findUnlockFeed(TutorialInfo tutorialInfo) {
        if (tutorialInfo != null && tutorialInfo.feedInfos != null) {
            for (FeedInfo feedInfo : tutorialInfo.feedInfos) {
                // equals matches by item id, so this finds the tutorial's entry for the same item;
                // a locked match is skipped and the scan continues, so the first unlocked match is
                // returned.
                if (equals(feedInfo) && !feedInfo.mLocked) {
                    return feedInfo;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Two feeds are equal when the argument's feed id is non-empty and equal to this one's, so
        // ids "a" and "a" match; an object with an empty or null id is never equal to any
        // argument, itself included.
        return obj != null && obj instanceof FeedInfo
                && !StringUtils.isEmpty(((FeedInfo) obj).getFeedId())
                && ((FeedInfo) obj).getFeedId().equals(getFeedId());
    }
}
