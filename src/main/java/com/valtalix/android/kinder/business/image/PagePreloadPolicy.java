/*
 * Decides whether the current page may keep its shared-element return: type 0 restricts this, and
 * every other type allows all pages.
 */
package com.valtalix.android.kinder.business.image;

public class PagePreloadPolicy {

    public static boolean shouldLoadPage(int pageCount, int pagePosition, int transitionType) {
        boolean shouldLoadPage = true;
        switch (transitionType) {
            case 0:
                // only the first three pages and the last page qualify
                if (pagePosition > 2 && pagePosition != pageCount - 1) {
                    shouldLoadPage = false;
                }
                break;
            default:
                break;
        }
        return shouldLoadPage;
    }

}
