package com.valtalix.android.kinder.home.widget;

/**
 * Supplies the SuperLikeGuide.Listener to whatever hosts the guide.
 */
public interface GuideListenerProvider {
    SuperLikeGuide.Listener getListener();
}
