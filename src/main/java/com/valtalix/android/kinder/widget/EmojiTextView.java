/*
 * A text view whose text an EmojiTextWatcher watches from construction on. Each view owns a
 * KSTextDisplayHandler that holds a display type and a bit mask of features for the watcher to
 * read. setSingleText switches the view to one ellipsized line before setting the text.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.valtalix.android.kinder.message.emoji.EmojiTextWatcher;

/**
 * A text view for message text with emoji: each emoji code shows as its picture (EmojiTextWatcher);
 * its display handler says how the emoji are shown.
 */
public class EmojiTextView extends AppCompatTextView {
    /**
     * One handler per view, so setting a display type here affects only this view.
     */
    private final KSTextDisplayHandler displayHandler = new KSTextDisplayHandler();

    public EmojiTextView(Context context) {
        super(context);
        addTextChangedListener(new EmojiTextWatcher(this));
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new EmojiTextWatcher(this));
    }

    public KSTextDisplayHandler getKSTextDisplayHandler() {
        return displayHandler;
    }

    /** Shows text on one line, cut with an ellipsis at the end. */
    public void setSingleText(CharSequence text) {
        // Single-line mode comes first because the end ellipsis only cuts text that is kept to one
        // line.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setText(text);
    }

    /** How a text view shows its emoji: the display type the message list sets. */
    public static class KSTextDisplayHandler {
        /**
         * A plain int left to whoever reads it; it stays 0 until set.
         */
        private int displayType;
        /**
         * Bit mask of enabled features. enableFeature only ORs bits in, and nothing here clears
         * one.
         */
        private int features;

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public int getDisplayType() {
            return displayType;
        }

        /** Turns on one display feature (a bit of the features mask). */
        public void enableFeature(int feature) {
            features |= feature;
        }

        public boolean isFeatureEnabled(int feature) {
            // True if any bit of feature is set. With a mask of 0b110, 0b010 is true and 0b001 is
            // false; an argument of 0 is always false.
            return (features & feature) != 0;
        }
    }
}
