/*
 * setTitle searches the tab's own view tree depth-first for the first text view, so whatever
 * layout is inflated into this frame decides where the title appears.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A tab of a tab strip; its title goes into the first text view its layout holds.
 */
public class TabItemView extends FrameLayout {

    public TabItemView(Context context) {
        super(context);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        TextView textView = findText(this);
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Pre-order search in child order. Any TextView subclass counts, so a Button placed before the
     * label would receive the title. With no TextView at all it returns null, and setTitle then
     * does nothing.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
