/*
 * Base for watchers tied to one TextView. afterTextChanged passes each edit to the subclass's
 * handleTextChanged, unless the view has been collected or the processing flag is set. The flag
 * lets a subclass change the Editable inside handleTextChanged without its own change coming back
 * to it. replaceText, shouldApplySpans and applySpans are hooks with do-nothing or true defaults.
 */
package com.valtalix.android.kinder.widget;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A watcher bound to one TextView (held weakly) that hands each finished edit to
 * handleTextChanged. While processing is set, the edits a subclass makes itself are not handed
 * on again.
 */
public abstract class BaseTextWatcher extends SimpleTextWatcher {
    /**
     * Held weakly so the watcher doesn't keep the view alive; once the view is collected, edits
     * are ignored.
     */
    protected final WeakReference<TextView> viewRef;
    /**
     * A subclass sets this around its own edits and must clear it afterwards, or every later edit
     * is dropped.
     */
    protected boolean processing;

    public BaseTextWatcher(@NonNull TextView textView) {
        viewRef = new WeakReference<>(textView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!processing && viewRef.get() != null) {
            handleTextChanged(s);
        }
    }

    public abstract void handleTextChanged(Editable s);

    /** A hook to rewrite the text before spans are applied; the text stays as it is by default. */
    protected void replaceText(Editable s, TextView textView, String text) {
    }

    /**
     * The default of true means spans are applied.
     */
    protected boolean shouldApplySpans() {
        return true;
    }

    protected void applySpans(Editable s, TextView textView, int start, int end) {
    }
}
