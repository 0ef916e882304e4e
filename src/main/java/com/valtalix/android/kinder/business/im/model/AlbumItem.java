/*
 * Holds one photo album as a display name, folder path, cover and item count, and sorts albums by
 * name using locale-aware collation. An album named "DCIM" in any letter case is shown under the
 * app's localized camera-album string instead.
 */
package com.valtalix.android.kinder.business.im.model;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;

import java.text.Collator;

public class AlbumItem implements Comparable {
    /**
     * A single Collator shared by all instances for the default locale, so name order follows that
     * locale's rules rather than raw char codes.
     */
    private static Collator collator = Collator.getInstance();
    private String name;
    private String path;
    private String cover;
    private int count;

    @Override
    public int compareTo(Object another) {
        // Casts to AlbumItem, so comparing against any other type throws ClassCastException.
        return this.compareName((AlbumItem) another);
    }

    public AlbumItem(String name, String path) {
        // The match ignores case, so "dcim" and "DCIM" both become the camera-album label. Every
        // other name is kept as given.
        this.name = "DCIM".equalsIgnoreCase(name) ? KwaiApp.getAppContext().getString(R.string.camera_album) : name;
        this.path = path;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int compareName(AlbumItem another) {
        return collator.compare(this.name, another.name);
    }
}
