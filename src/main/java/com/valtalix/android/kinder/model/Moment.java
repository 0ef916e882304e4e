/*
 * Holds one feed post as it is parsed and serialized, with accessors that turn its fields into
 * what screens show. Identity rests on two ids: equals matches on the item id or the client
 * sequence, so a local post and its server copy count as the same. hashCode is constant to stay
 * consistent with that. sameAs adds status, likes and comment count to decide whether a row needs
 * rebinding. The status and itemType codes drive isSending, showFailure and getCoverImage.
 */
package com.valtalix.android.kinder.model;

import android.text.TextUtils;

import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One moment (feed post). It travels through parcels as Serializable. status: 0 published,
 * 1 sending, 2 failed. itemType: 1 video, 2 images, 3 text.
 */
public class Moment implements Serializable {

    /**
     * Fixed so that serialized moments stay readable as long as field changes remain compatible.
     */
    private static final long serialVersionUID = 1L;

    public String itemId;
    public String clientSeq;
    public int itemType;
    public int status;
    public int source;
    public User authorInfo;
    public String content;
    public String descText;
    public VideoInfo videoInfo;
    public List<PhotoInfo> imageInfos;
    public SongModel musicInfo;
    public PoiInfo poiInfo;
    public int likeCnt;
    public boolean liked;
    public List<MomentLike> likeUsers;
    public long cmtCnt;
    public List<CommentItem> commentInfos;
    public int kwaiCnt;
    public List<Moment> momentInfos;
    public String llsid;
    public String extendFields;
    public String templateID;
    public String publishType;
    public int publishSourceType;
    public long publishTs;
    /**
     * Read only through getCreateTime and the two time-string methods.
     */
    private long createTime;

    /**
     * Transient, so it is not serialized and comes back false after deserialization.
     */
    private transient boolean coverPrefetch;

    /**
     * The server id once published, else the client sequence of a local post.
     */
    public String getRealId() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to clientSeq.
        return TextUtils.isEmpty(itemId) ? clientSeq : itemId;
    }

    public String getAuthorId() {
        // Null when the moment has no author.
        return authorInfo != null ? authorInfo.getId() : null;
    }

    public String getContent() {
        return content;
    }

    public int getItemType() {
        return itemType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSending() {
        return status == 1;
    }

    public boolean showFailure() {
        return status == 2;
    }

    public boolean showLike() {
        return likeUsers != null && !likeUsers.isEmpty();
    }

    public boolean hasVideo() {
        // A video counts only when it has a non-empty URL.
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrl());
    }

    /**
     * The video cover for a video moment, else the first image; null when there is neither.
     */
    public PhotoInfo getCoverImage() {
        // A video moment that has videoInfo returns that cover even when the cover is null; it
        // does not fall back to the images.
        if (itemType == 1 && videoInfo != null) {
            return videoInfo.getCoverImg();
        }
        return imageInfos != null && !imageInfos.isEmpty() ? imageInfos.get(0) : null;
    }

    public String getShowImage() {
        PhotoInfo cover = getCoverImage();
        return cover != null ? cover.getUrl() : null;
    }

    public List<String> getImages() {
        // Always a new list, and empty when there are no images.
        List<String> urls = new ArrayList<>();
        if (imageInfos != null) {
            for (PhotoInfo photo : imageInfos) {
                urls.add(photo.getUrl());
            }
        }
        return urls;
    }

    /**
     * Time since creation for the detail screens; the source flag does not change the text.
     */
    public String getTimeStr(boolean fromSquare) {
        return TimeFormatter.formatRelativeTime(createTime);
    }

    /**
     * Time since creation for list rows; the source flag does not change the text.
     */
    public String getListTimeStr(boolean fromSquare) {
        return TimeFormatter.formatRelativeTime(createTime);
    }

    public boolean isCoverPrefetch() {
        return coverPrefetch;
    }

    public void setCoverPrefetch(boolean coverPrefetch) {
        this.coverPrefetch = coverPrefetch;
    }

    /**
     * Two moments match on a non-empty item id or on a non-empty client sequence.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Moment)) {
            return false;
        }
        Moment other = (Moment) o;
        // A local copy with an empty itemId and clientSeq c1 equals a server copy with clientSeq
        // c1. Two moments with both ids empty are equal only when they are the same object.
        return (!TextUtils.isEmpty(itemId) && itemId.equals(other.itemId))
                || (!TextUtils.isEmpty(clientSeq) && clientSeq.equals(other.clientSeq));
    }

    /**
     * The same moment in the same state: equal, with the same status, likes and comment count, so
     * its row needs no rebinding.
     */
    public boolean sameAs(Object o) {
        if (!equals(o)) {
            return false;
        }
        // The cast cannot fail, because equals already required a Moment.
        Moment other = (Moment) o;
        return status == other.status && liked == other.liked && likeCnt == other.likeCnt
                && cmtCnt == other.cmtCnt;
    }

    /**
     * Constant, since equal moments may match on either of two ids.
     */
    @Override
    public int hashCode() {
        // Equal moments must hash alike, and two moments can match on clientSeq alone while their
        // itemIds differ, so neither id can feed the hash.
        return 1;
    }

    @Override
    public String toString() {
        return "Moment{itemId=" + itemId + ", clientSeq=" + clientSeq + ", itemType=" + itemType
                + ", status=" + status + "}";
    }
}
