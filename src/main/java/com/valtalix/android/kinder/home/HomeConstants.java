package com.valtalix.android.kinder.home;

/**
 * Purchase kinds that the home tab reacts to, and the parameter holder of the home guide
 * presenter (its provider is registered in ModuleRegistry).
 */
public final class HomeConstants {

    /**
     * PurchaseOkEvent.type of a purchase made from the home feed (FeedSourceUtils.SOURCE_NEARBY).
     */
    public static final int PURCHASE_VIP = 1;
    /**
     * PurchaseOkEvent.type of an undo bought by HomeCardStore (FeedSourceUtils.SOURCE_MINE).
     */
    public static final int PURCHASE_UNDO = 4;
    /**
     * PurchaseOkEvent.type of a boost purchase, apart from every feed source.
     */
    public static final int PURCHASE_BOOST = 6;

    private HomeConstants() {
    }

    /**
     * The home screen that a guide presenter calls back ("card_click_listener").
     */
    public static class PageConfig {
        public HomeView cardClickListener;
    }
}
