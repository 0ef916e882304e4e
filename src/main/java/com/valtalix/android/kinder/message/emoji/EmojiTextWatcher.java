/*
 * Rewrites edited text and then lays emoji spans over it through BaseTextWatcher's hooks.
 * handleTextChanged sets the processing flag for the whole pass and runs replaceText. When
 * shouldApplySpans allows, it applies spans over the length the text had on entry, then sets the
 * current selection back on an EditText.
 */
package com.valtalix.android.kinder.message.emoji;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.widget.BaseTextWatcher;

public class EmojiTextWatcher extends BaseTextWatcher {

    public EmojiTextWatcher(@NonNull TextView tv) {
        super(tv);
    }

    @Override
    public void handleTextChanged(Editable editable) {
        TextView tv = this.viewRef.get();
        if (editable == null) {
            return;
        }

        // Taken before replaceText runs, so spans cover the length the text had on entry.
        int textLength = editable.length();

        processing = true;

        // Errors from replaceText are printed and swallowed, so the span and selection steps still
        // run.
        try {
            replaceText(editable, tv, editable.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (shouldApplySpans()) {
            applySpans(editable, tv, 0, textLength);
        }

        try {
            if (tv instanceof EditText) {
                // The selection is read and set back to the same range after the text and spans
                // have changed.
                int sStart = tv.getSelectionStart();
                int sEnd = tv.getSelectionEnd();
                ((EditText) tv).setSelection(sStart, sEnd);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        processing = false;
    }

    @Override
    protected void applySpans(Editable dest, TextView tv, int start, int length) {
        EmojiSpanUtils.applyEmojiSpans(dest, tv, start, length, false);
    }
}
