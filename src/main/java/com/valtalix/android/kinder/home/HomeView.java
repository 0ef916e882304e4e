/*
 * Declares what the home screen must offer to the code driving it: tips and error tips, clearing
 * and resetting cards, binding a FeedItem, card face state, the block state and block guide,
 * loading, title and progress, plus the move icon's view, animation and alpha.
 */
package com.valtalix.android.kinder.home;

import android.view.View;

import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.model.FeedItem;

public interface HomeView {

    void showTip(String tip);

    void showErrorTip(String errorMsg);

    void clearCards();

    void resetCards();

    void stopMoveAnimation();

    void startMoveAnimation();

    void showBlockState(int gender);

    void hideBlockGuide();

    void showBlockGuide(BlockGuideInfo guide, boolean isMale);

    void bindFeedItem(FeedItem feed);

    void setLoading(boolean paused, boolean visible);

    void setCardState(boolean isFront, boolean faceShown, float offset);

    void setMoveIconAlpha(float alpha);

    boolean isCardShowing();

    View getMoveIconView();

    void setTitle(String title);

    void setProgress(float progress);

    void setProgressAnimated(float progress, boolean animated);

}
