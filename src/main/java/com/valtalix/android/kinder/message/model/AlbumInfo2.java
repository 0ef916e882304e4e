/*
 * Describes one photo album by display name, path, item count and cover. Albums are ordered by
 * name with the default locale's Collator, so sorting follows local alphabet rules rather than raw
 * character codes.
 */
package com.valtalix.android.kinder.message.model;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;

import java.text.Collator;

public class AlbumInfo2 implements Comparable {

    /**
     * Created for the default locale when the class loads and shared by every comparison.
     */
    private static Collator collator = Collator.getInstance();
    private String name;
    private String path;
    private int count;
    private String cover;

    @Override
    public int compareTo(Object another) {
        // The raw Comparable takes any Object; the cast throws ClassCastException for anything
        // that is not an AlbumInfo2.
        return compareByName((AlbumInfo2) another);
    }

    public AlbumInfo2(String name, String path) {
        // A folder named DCIM in any letter case is shown under the localized camera album string;
        // the path keeps the real folder.
        if ("DCIM".equalsIgnoreCase(name)) {
            this.name = KwaiApp.getAppContext().getString(R.string.camera_album);
        } else {
            this.name = name;
        }

        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The sign of the result follows Collator.compare on the two names, so for example accented
     * and plain letters sort by local rules.
     */
    public int compareByName(AlbumInfo2 obj) {
        // 按默认语言环境比较名称
        return collator.compare(this.name, obj.name);
    }
}
