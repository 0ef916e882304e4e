/*
 * Plain data for one emoji cell. The presenters match its code against the markers "[my_loading]",
 * "[my_delete]" and "[my_spacing]".
 */
package com.valtalix.android.kinder.business.im.widget.model;

public class EmojiItem {
    public int type;

    public String code;

    public String name;

    public int sortOrder;

    public EmojiItem(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
