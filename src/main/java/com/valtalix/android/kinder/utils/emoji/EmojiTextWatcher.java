/*
 * Reacts to a text change by running replaceText over the whole editable and, when
 * shouldApplySpans allows it, applying emoticon spans from 0 to the captured length. The
 * processing flag is raised for the whole pass and lowered at the end. Afterwards the current
 * selection is read back and set again when the view is an EditText.
 */
package com.valtalix.android.kinder.utils.emoji;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.business.message.emoticon.EmoticonParser;
import com.valtalix.android.kinder.widget.BaseTextWatcher;

public class EmojiTextWatcher extends BaseTextWatcher {

    public EmojiTextWatcher(@NonNull TextView textView) {
        super(textView);
    }

    @Override
    public void handleTextChanged(Editable s) {
        TextView textView = viewRef.get();
        if (s == null) {
            return;
        }
        // The range end is read before replaceText runs, so applySpans covers the length the
        // editable had on entry.
        int length = s.length();
        //防止重复入栈
        processing = true;
        // Anything replaceText throws is printed and swallowed, so span application and the
        // selection step still run.
        try {
            replaceText(s, textView, s.toString());
        } catch (Throwable er) {
            er.printStackTrace();
        }

        if (shouldApplySpans()) {
            applySpans(s, textView, 0, length);
        }

        try {
            //重新设置光标位置
            if (textView instanceof EditText) {
                // The selection is set back to the values just read; a failure here is only
                // printed.
                int selStart = textView.getSelectionStart();
                int selEnd = textView.getSelectionEnd();
                ((EditText) textView).setSelection(selStart,
                        selEnd);
            }
        } catch (Throwable err) {
            err.printStackTrace();
        }

        //释放
        processing = false;
    }

    @Override
    protected void applySpans(Editable s, TextView textView, int start, int end) {
        EmoticonParser.insertEmoticons(s, textView, start, end, false);
    }

}
