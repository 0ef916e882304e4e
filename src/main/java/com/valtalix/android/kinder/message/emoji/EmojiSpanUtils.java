/*
 * Turns emoji codes such as "[Smile]" inside part of an Editable into image spans. Old spans in
 * the range are removed first, then the text is scanned from "[" to the next "]". Each code that
 * EmotionManager knows gets a bitmap drawable sized to the view's text size.
 */
package com.valtalix.android.kinder.message.emoji;

import android.text.Editable;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Puts an emoji picture in place of each emoji code ("[Smile]") of a text, as an EmojiImageSpan
 * the size of the view's text.
 */
public final class EmojiSpanUtils {

    private EmojiSpanUtils() {
    }

    /**
     * Replaces the emoji spans of dest between start and start + length with one for each code
     * that EmotionManager knows. The last argument is false at every caller and changes nothing
     * here.
     */
    public static void applyEmojiSpans(Editable dest, TextView tv, int start, int length, boolean force) {
        // The end is clamped to the text, so a length past the end just stops there.
        int end = Math.min(dest.length(), start + length);
        // Old spans are removed first so the range is not marked twice; spans of codes no longer
        // known disappear.
        for (EmojiImageSpan span : dest.getSpans(start, end, EmojiImageSpan.class)) {
            dest.removeSpan(span);
        }
        // Text size is in pixels, and the emoji is drawn as a square of that side.
        int size = (int) tv.getTextSize();
        int open = dest.toString().indexOf('[', start);
        while (open >= 0 && open < end) {
            int close = dest.toString().indexOf(']', open);
            // A code with no "]" before end stops the scan, so a code that runs past end is left
            // plain.
            if (close < 0 || close >= end) {
                break;
            }
            String code = dest.subSequence(open, close + 1).toString();
            if (EmotionManager.getInstance().containsEmoji(code)) {
                EmojiBitmapDrawable drawable = new EmojiBitmapDrawable();
                drawable.setBitmap(EmotionManager.getInstance().getEmojiBitmap(code));
                drawable.setBounds(0, 0, size, size);
                dest.setSpan(new EmojiImageSpan(drawable, code, tv), open, close + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // After a match the search goes on past its "]".
                open = dest.toString().indexOf('[', close + 1);
            } else {
                // An unknown code moves on just one character, so in "[[Smile]" the scan first
                // tries "[[Smile]", then finds "[Smile]" starting at index 1.
                open = dest.toString().indexOf('[', open + 1);
            }
        }
    }
}
