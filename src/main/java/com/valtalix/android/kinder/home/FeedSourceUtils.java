/*
 * Static helpers that map integer source codes to a reduced code, a source label and a page label,
 * plus two holder types that the binder resolvers read. The three mappings are independent
 * switches, so one code can be named differently in each; for example, 4 becomes profile as a
 * source and mine as a page.
 */
package com.valtalix.android.kinder.home;

import com.valtalix.android.kinder.home.callback.PageActionListener;
import com.valtalix.android.kinder.model.FeedItem;

public class FeedSourceUtils {

    public static int SOURCE_NEARBY = 1;
    public static int SOURCE_FRIEND = 2;
    public static int SOURCE_PROFILE = 3;
    public static int SOURCE_MINE = 4;
    public static int SOURCE_CHAT = 5;

    public static int DEFAULT_TIMEOUT_MS = 3000;

    /**
     * Folds codes into 1, 2, 3 or 4: 3 and 4 both give 3, and any other code, e.g. 5 or 0, falls
     * to 4.
     */
    public static int normalizeSource(int source) {
        int normalized = 4;
        if (source == 1) {
            normalized = 1;
        } else if (source == 2) {
            normalized = 2;
        } else if (source == 3 || source == 4) {
            normalized = 3;
        }
        return normalized;
    }

    public static String getSourceName(int source) {
        switch (source) {
            case 1:
                return "nearby";
            case 2:
                return "friend";
            case 3:
            case 4:
                return "profile";
            case 6:
                return "contact";
            case 11:
                return "notification";
            default:
                return "other";
        }
    }

    public static String getPageName(int source) {
        switch (source) {
            case 1:
                return "nearby";
            case 2:
                return "friend";
            case 4:
                return "mine";
            case 6:
                return "feedDetail";
            case 7:
                return "momentDetail";
            case 5:
                return "c2c_chat";
            case 12:
                return "main";
            default:
                return "other";
        }
    }

    /**
     * Non-static inner class, so an instance needs an enclosing FeedSourceUtils; CardClickBinder
     * exposes its cardView under card_click_listener.
     */
    public class CardHolder {
        HomeCardView cardView;
    }

    public static class MatchData {
        public FeedItem feedItem;
        public boolean matched;
        public PageActionListener listener;
    }
}
