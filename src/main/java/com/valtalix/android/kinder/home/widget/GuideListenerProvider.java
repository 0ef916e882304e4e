package com.valtalix.android.kinder.home.widget;

/**
 * Supplies the pool of detail views that the hosted detail pages obtain and recycle.
 */
public interface GuideListenerProvider {
    ReuseViewPool getDetailViewPool();
}
