/*
 * Carries a card's click listener and block data, read by name through a resolver.
 */
package com.valtalix.android.kinder.home.presenter;

import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;

public class CardBlockHolder {

    HomeCardView cardClickListener;

    BlockGuideInfo blockData;
}
