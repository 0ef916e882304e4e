// Stand-in for the live SDK bundle of the feeds of one push: its messages, oldest first, and the room's counts.
package com.kwai.gzone.live.opensdk.model.message;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.livestream.message.nano.LiveStreamRichTextFeed;
import com.kwai.gzone.live.opensdk.model.DrawingGift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QLiveDataBundle {

    private final List<QLiveMessage> liveStreamFeeds = new ArrayList<>();
    private String displayLikeCount;
    private String displayWatchingCount;
    private long likeCount;
    private long watchingCount;

    public static QLiveDataBundle fromProtoMessage(LiveStreamMessages.SCFeedPush push) {
        QLiveDataBundle bundle = new QLiveDataBundle();
        bundle.displayLikeCount = push.displayLikeCount;
        bundle.displayWatchingCount = push.displayWatchingCount;
        bundle.likeCount = push.likeCount;
        bundle.watchingCount = push.watchingCount;
        List<QLiveMessage> feeds = bundle.liveStreamFeeds;
        for (LiveStreamMessages.CommentFeed f : push.commentFeeds) {
            feeds.add(new CommentMessage().fill(f.id, f.user, f.content, f.deviceHash, f.time, f.sortRank));
        }
        for (LiveStreamMessages.LikeFeed f : push.likeFeeds) {
            feeds.add(new LikeMessage().fill(f.id, f.user, null, f.deviceHash, f.time, f.sortRank));
        }
        for (LiveStreamMessages.GiftFeed f : push.giftFeeds) {
            GiftMessage gift = new GiftMessage().fill(f.id, f.user, null, f.deviceHash, f.time, f.sortRank);
            gift.mGiftId = f.giftId;
            gift.mCount = f.count;
            gift.mComboCount = f.comboCount;
            gift.mMergeKey = f.mergeKey;
            gift.mStarLevel = f.starLevel;
            gift.mSubStarLevel = f.subStarLevel;
            gift.mStyleType = f.styleType;
            gift.mDisplayDuration = f.displayDuration;
            if (f.drawingGift != null) {
                gift.mIsDrawingGift = true;
                gift.mDrawingGift = toDrawingGift(f.drawingGift);
            }
            feeds.add(gift);
        }
        for (LiveStreamMessages.SystemNoticeFeed f : push.systemNoticeFeeds) {
            SystemNoticeMessage notice = new SystemNoticeMessage().fill(f.id, f.user, f.content, null, f.time, f.sortRank);
            notice.mDisplayDuration = f.displayDuration;
            feeds.add(notice);
        }
        for (LiveStreamMessages.ShareFeed f : push.shareFeeds) {
            LiveShareMessage share = new LiveShareMessage().fill(f.id, f.user, null, f.deviceHash, f.time, f.sortRank);
            share.mThirdPartyPlatform = f.thirdPartyPlatform;
            feeds.add(share);
        }
        for (LiveStreamMessages.EnterRoomFeed f : push.enterRoomFeeds) {
            EnterRoomMessage enter = new EnterRoomMessage().fill(f.id, f.user, null, null, f.time, f.sortRank);
            enter.mSource = f.source;
            feeds.add(enter);
        }
        for (LiveStreamMessages.FollowAuthorFeed f : push.followAuthorFeeds) {
            FollowAnchorMessage follow = new FollowAnchorMessage().fill(f.id, f.user, null, null, f.time, f.sortRank);
            follow.mText = f.text;
            feeds.add(follow);
        }
        for (LiveStreamRichTextFeed f : push.richTextFeeds) {
            RichTextMessage rich = new RichTextMessage().fill(f.id, f.user, null, null, f.time, f.sortRank);
            rich.mSegments = f.segments;
            feeds.add(rich);
        }
        for (LiveStreamMessages.VoiceCommentFeed f : push.voiceCommentFeeds) {
            VoiceCommentMessage voice = new VoiceCommentMessage().fill(f.id, f.user, null, f.deviceHash, f.time, f.sortRank);
            voice.mDurationMs = f.durationMs;
            feeds.add(voice);
        }
        Collections.sort(feeds, (a, b) -> Long.compare(a.mSortRank, b.mSortRank));
        return bundle;
    }

    private static DrawingGift toDrawingGift(LiveStreamMessages.DrawingGift proto) {
        DrawingGift drawing = new DrawingGift();
        drawing.mWidth = proto.width;
        drawing.mHeight = proto.height;
        for (LiveStreamMessages.DrawingPoint p : proto.point) {
            DrawingGift.Point point = new DrawingGift.Point();
            point.mGiftId = p.giftId;
            point.mLeft = p.left;
            point.mTop = p.top;
            point.mRight = p.right;
            point.mBottom = p.bottom;
            drawing.mPoints.add(point);
        }
        return drawing;
    }

    public List<QLiveMessage> getLiveStreamFeeds() {
        return liveStreamFeeds;
    }

    public String getDisplayLikeCount() {
        return displayLikeCount;
    }

    public String getDisplayWatchingCount() {
        return displayWatchingCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getWatchingCount() {
        return watchingCount;
    }
}
