/*
 * Gson payload for a shared-video card message: the item id, the cover size, and one thumbnail
 * URL, built from a FeedInfo.
 */
package com.valtalix.android.kinder.business.im.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.FeedInfo;

import java.io.Serializable;

public class ShareVideoCard implements Serializable {

    private static final long serialVersionUID = 543106659726727566L;


    @SerializedName("itemId")
    public String itemId;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("thumbnailUrl")
    public String thumbnailUrl;



    /**
     * 根据 FeedInfo 得到 ShareVideoCard
     */
    public static ShareVideoCard buildFromFeedInfo(FeedInfo feedInfo) {
        // Always returns a card, never null. For a null feedInfo the card has a null itemId, zero
        // size and no thumbnail.
        ShareVideoCard videoCard = new ShareVideoCard();
        if (feedInfo != null) {
            videoCard.itemId = feedInfo.mItemId;
            // 设置封面信息
            if (feedInfo.mThumbnailInfo != null) {
                videoCard.width = feedInfo.mThumbnailInfo.mWidth;
                // Width and height are copied even when no URL is present, so a card can carry a
                // size with a null thumbnailUrl.
                videoCard.height = feedInfo.mThumbnailInfo.mHeight;
                // 拿第一个 image 作为封面
                if (feedInfo.mThumbnailInfo.mUrls != null && feedInfo.mThumbnailInfo.mUrls.size() > 0) {
                    videoCard.thumbnailUrl = feedInfo.mThumbnailInfo.mUrls.get(0).getUrl();
                }
            }
        }
        return videoCard;
    }

}
