/*
 * Holds one EmojiItem in a public, reassignable field.
 */
package com.valtalix.android.kinder.message.wrapper;

import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;

public class ItemWrapper {
    public EmojiItem item;

    public ItemWrapper(EmojiItem item) {
        this.item = item;
    }
}
