/*
 * Holds one GifEmojiInfo in a public field set by the constructor.
 */
package com.valtalix.android.kinder.message.wrapper;

import com.valtalix.android.kinder.message.model.GifEmojiInfo;

public class GifEmojiWrapper {

    public GifEmojiWrapper(GifEmojiInfo gifEmoji) {
        this.gifEmoji = gifEmoji;
    }

    public GifEmojiInfo gifEmoji;
}
