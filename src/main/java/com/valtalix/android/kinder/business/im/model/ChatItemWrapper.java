/*
 * Wraps one EmojiItem so it can be passed around as a chat list entry.
 */
package com.valtalix.android.kinder.business.im.model;

import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;

public class ChatItemWrapper {

    public EmojiItem item;

    public ChatItemWrapper(EmojiItem item) {
        this.item = item;
    }

}
