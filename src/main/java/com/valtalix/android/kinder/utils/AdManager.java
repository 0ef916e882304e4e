// Stand-in for the splash/home advertising service (an ad service, not rebuilt): there are no
// ads to fetch, so refresh finds none and tryShow shows nothing.
package com.valtalix.android.kinder.utils;

/**
 * Fetches the home page's ads and shows one when it is due.
 */
public class AdManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Has no body, so calling it any number of times changes nothing.
     */
    public void refresh() {
    }

    /** False: there is no ad to show. */
    public boolean tryShow() {
        // A constant, so the result never depends on refresh having run.
        return false;
    }
}
