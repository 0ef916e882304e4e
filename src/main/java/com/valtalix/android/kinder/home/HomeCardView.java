/*
 * Contract for a card that exposes its View and takes position, scale, offset, rotation, alpha and
 * flip transforms. It binds an item by position, feed id and key, and reports whether it is
 * dragging or can swipe. The remaining callbacks cover swipes, animated exit with a
 * BaseCardView.ActionExtra, reset, recycling, and chat or profile actions by user id.
 */
package com.valtalix.android.kinder.home;

import android.view.View;

import com.valtalix.android.kinder.home.presenter.BaseCardView;

public interface HomeCardView {
	View getCardView();

	void setPosition(int position);

	void setScale(float scale);

	void setOffset(float offset, boolean vertical);

	void setRotation(float rotation);

	void bindItem(int position, String feedId, String key);

	void setAlpha(float alpha);

	void setFlipped(boolean flipped);

	void resetCard();

	void setSelected(boolean selected, boolean force);

	void onSwipedLeft();

	void onSwipedRight();

	void animateOut(boolean dirLeft, boolean force, BaseCardView.ActionExtra extra);

	void onReset();

	void recycle();

	boolean isDragging();

    boolean canSwipe(boolean swipeThumbLeft);

    void onBackCardScale(boolean fullSize);

    void onClickCard(boolean right);

    void swipeNext();

    void onChat(String userId, boolean superLike);

    void onOpenProfile(String userId);

    void onOpenProfileFromMatch(boolean superLike, String userId);
}
