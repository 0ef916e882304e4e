// Stand-in for the live SDK message GiftMessage: gifts a user sent.
package com.kwai.gzone.live.opensdk.model.message;

import com.kwai.gzone.live.opensdk.model.DrawingGift;

public class GiftMessage extends QLiveMessage {

    public int mGiftId;
    public int mCount;
    public int mComboCount;
    public String mMergeKey;
    public int mStarLevel;
    public int mSubStarLevel;
    public int mStyleType;
    public long mDisplayDuration;
    public boolean mIsDrawingGift;
    public DrawingGift mDrawingGift;
}
