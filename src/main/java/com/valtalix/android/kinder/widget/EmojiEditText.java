/*
 * An edit box that has an EmojiTextWatcher watching its text from construction on. It keeps a
 * display handler of its own for that watcher to read and inserts emoji over the current
 * selection. An emoji flag stops focus from bringing up the soft keyboard.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.valtalix.android.kinder.message.emoji.EmojiTextWatcher;

/**
 * The message input. While the emoji panel is showing the soft keyboard is not brought up by a
 * tap on the field.
 */
public class EmojiEditText extends AppCompatEditText {
    /**
     * Each instance has its own handler, separate from any EmojiTextView's, so display type and
     * features are set per view.
     */
    private final EmojiTextView.KSTextDisplayHandler displayHandler = new EmojiTextView.KSTextDisplayHandler();
    private boolean showEmoji;

    public EmojiEditText(Context context) {
        super(context);
        addTextChangedListener(new EmojiTextWatcher(this));
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new EmojiTextWatcher(this));
    }

    public EmojiTextView.KSTextDisplayHandler getKSTextDisplayHandler() {
        return displayHandler;
    }

    /** Puts emoji in place of the selection, or at the cursor. */
    public void insertEmoji(String emoji) {
        // The selection getters return -1 when the text has no cursor, and clamping to 0 makes the
        // insert go at the start instead.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        // min and max put the ends in order, because a selection dragged backwards has start
        // greater than end. For example, start 7 and end 3 replace 3..7; with no selection, start
        // equals end and the emoji is inserted there.
        getEditableText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    public void setIsShowEmoji(boolean showEmoji) {
        this.showEmoji = showEmoji;
        // While emoji showing is on, focus no longer raises the soft keyboard; turning it off
        // restores that.
        setShowSoftInputOnFocus(!showEmoji);
    }

    public boolean isShowEmoji() {
        return showEmoji;
    }
}
