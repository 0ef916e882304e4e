/*
 * Turns a list of emotion packages into fixed-size panel pages, each package starting on a fresh
 * page. countPages gives a package's page count by ceiling division. getPageEmotions walks the
 * packages, subtracting their page counts until the requested page falls inside one, then fills
 * that page's 24 cells.
 */
package com.valtalix.android.kinder.business.im.util;

import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;
import com.valtalix.android.kinder.business.message.model.EmotionInfo;
import com.valtalix.android.kinder.business.message.model.EmotionPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits emotion packages into panel pages: three rows of eight cells, the last cell of each page
 * the delete key, so 23 emotions a page.
 */
public final class EmotionPager {
    public static final int COLUMNS = 8;
    public static final int ROWS = 3;
    public static final int EMOTIONS_PER_PAGE = COLUMNS * ROWS - 1;
    public static final String DELETE_CODE = "[my_delete]";
    public static final String SPACING_CODE = "[my_spacing]";

    private EmotionPager() {
    }

    public static int countPages(EmotionPackage ep) {
        if (ep == null || ep.getmEmotions() == null || ep.getmEmotions().isEmpty()) {
            return 0;
        }
        // Ceiling division: 50 emotions give (50 + 22) / 23 = 3 pages, the last holding 4.
        return (ep.getmEmotions().size() + EMOTIONS_PER_PAGE - 1) / EMOTIONS_PER_PAGE;
    }

    /**
     * The cells of one page, pageIndex counted over all packages in order: its emotions, spacing
     * cells to fill the page, then the delete key. An index past the last page gives no cells.
     */
    public static List<EmojiItem> getPageEmotions(List<EmotionPackage> packages, int pageIndex) {
        List<EmojiItem> items = new ArrayList<>();
        // Counts down through the packages: with packages of 3 and 2 pages, page 4 becomes page 1
        // of the second package, which holds emotions 23 to 45.
        int first = pageIndex;
        for (EmotionPackage ep : packages) {
            int pages = countPages(ep);
            if (first >= pages) {
                first -= pages;
                continue;
            }
            List<EmotionInfo> emotions = ep.getmEmotions();
            int end = Math.min(emotions.size(), (first + 1) * EMOTIONS_PER_PAGE);
            for (int i = first * EMOTIONS_PER_PAGE; i < end; i++) {
                EmotionInfo info = emotions.get(i);
                items.add(new EmojiItem(firstCode(info), info.mId));
            }
            // Items start empty, so this pads the page to 23 cells. A last page holding 4 emotions
            // gets 19 spacing cells, and the delete key makes 24.
            while (items.size() < EMOTIONS_PER_PAGE) {
                items.add(new EmojiItem(SPACING_CODE, ""));
            }
            items.add(new EmojiItem(DELETE_CODE, ""));
            return items;
        }
        return items;
    }

    /**
     * The cell code is the first code of the first language entry, or the emotion's id when there
     * is none.
     */
    private static String firstCode(EmotionInfo info) {
        if (info.mEmotionCode != null && !info.mEmotionCode.isEmpty()
                && info.mEmotionCode.get(0).mCode != null && !info.mEmotionCode.get(0).mCode.isEmpty()) {
            return info.mEmotionCode.get(0).mCode.get(0);
        }
        return info.mId;
    }
}
