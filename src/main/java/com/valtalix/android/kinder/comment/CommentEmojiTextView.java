/*
 * Adds no behaviour of its own: both constructors pass straight to EmojiTextView, so comment text
 * gets whatever emoji handling that class provides.
 */
package com.valtalix.android.kinder.comment;

import android.content.Context;
import android.util.AttributeSet;

import com.valtalix.android.kinder.widget.EmojiTextView;

/**
 * The text view of a comment: comment text with emoji, shown as message text is.
 */
public class CommentEmojiTextView extends EmojiTextView {

    public CommentEmojiTextView(Context context) {
        super(context);
    }

    public CommentEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
