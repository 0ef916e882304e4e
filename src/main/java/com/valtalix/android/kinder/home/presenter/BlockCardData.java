/*
 * Holds a block guide entry and a card view; NamedFieldResolver reads both fields by key.
 */
package com.valtalix.android.kinder.home.presenter;

import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;

public class BlockCardData {
    BlockGuideInfo blockData;
    HomeCardView cardClickListener;
}
