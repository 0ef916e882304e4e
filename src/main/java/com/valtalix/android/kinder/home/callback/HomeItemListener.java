/*
 * Callbacks a home page item uses to request a refresh, read the current position, and report tab,
 * block guide and feed item selection.
 */
package com.valtalix.android.kinder.home.callback;

import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.model.FeedItem;

public interface HomeItemListener {
    void onRefreshRequested();
    int getCurrentPosition();

    void onTabSelected(String name);

    void onBlockGuideSelected(BlockGuideInfo blockInfo, boolean selected);

    void onFeedItemSelected(FeedItem item, boolean selected);
}
