/*
 * Shows a text bubble in a dialog and passes touches on the bubble through to the activity beneath
 * it. createContentView inflates the layout given by getLayoutId and sets the text. The
 * updateBubble override takes two widths, positions the arrow when showArrow is set and swaps in
 * orange backgrounds when orangeStyle is set.
 */
package com.valtalix.android.kinder.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;

public class BubbleHintFragment extends BaseDialogFragment {


    protected boolean showArrow;
    protected boolean orangeStyle;
    protected int arrowOffset;
    protected String text;
    private boolean dismissOnTouch;

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        TextView textView = view.findViewById(R.id.bubble_hint);
        textView.setText(text);

        // forward touches to the activity underneath the bubble
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is forwarded only while an activity is attached and not finishing.
                // After forwarding, the dialog is dismissed if dismissOnTouch is set.
                if (null != event && null != getActivity() && !getActivity().isFinishing()) {
                    // Raw coordinates are relative to the screen, so the activity gets the
                    // finger's screen position instead of one relative to the bubble's view.
                    event.setLocation(event.getRawX(), event.getRawY());
                    getActivity().dispatchTouchEvent(event);
                    if (dismissOnTouch) {
                        dismissAllowingStateLoss();
                    }
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
        return view;
    }

    /**
     * Subclasses may return another layout. It must still contain bubble_hint, and also
     * bubble_arrow when the arrow or orange style is used.
     */
    protected int getLayoutId() {
        return R.layout.bubble_hint;
    }

    @Override
    protected void updateBubble(int bubbleHintWidth, int maxWidth) {
        if (showArrow) {
            View triangleView = rootView.findViewById(R.id.bubble_arrow);
            // Example: bubbleHintWidth 300, maxWidth 400, arrow width 20 and arrowOffset 50 give
            // 300 - 400 - 10 + 50 = -60.
            triangleView.setX(bubbleHintWidth - maxWidth - triangleView.getWidth() / 2 + arrowOffset);
        }
        if (orangeStyle) {
            rootView.findViewById(R.id.bubble_arrow).setBackgroundResource(R.drawable.toast_bubbles_triangle_up_orange_light);
            rootView.findViewById(R.id.bubble_hint).setBackgroundResource(R.drawable.button_orange_light);
        }

    }


    public enum BackgroundColorType {
        LIGHT_ORANGE,
        LIGHT_BLACK
    }

}
