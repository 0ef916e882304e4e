/*
 * Shows a small non-focusable popup centred above an anchor view, and passes a tap on its content
 * to an optional listener. The constructor inflates the layout, measures it once to cache its
 * natural size, and wires the click. showAbove then uses that cached size to compute offsets for
 * showAsDropDown, which on its own would place the popup below the anchor.
 */
package com.valtalix.android.kinder.camera.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valtalix.android.kinder.R;

public class DeletePromptPopup extends PopupWindow {

    private Context context;
    /**
     * Natural size from the one-time measure in the constructor; showAbove reads both to position
     * the popup.
     */
    private int contentWidth;
    private int contentHeight;
    public OnDeleteClickListener listener;

    public DeletePromptPopup(Context context) {
        super(context);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_delete_prompt_popup, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);
        setFocusable(false);

        // Zero for both specs means MeasureSpec.UNSPECIFIED with size 0, so the layout reports its
        // unconstrained size.
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();

        setBackgroundDrawable(new ColorDrawable(0));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The whole content view is the click target; with no listener set, a tap does nothing.
        contentView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    public void showAbove(final View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // On N and later the popup height is first set to the distance from the anchor's
            // visible bottom to the bottom of the display.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
            // Example: content 200 wide and anchor 80 wide give an x offset of -(100 - 40) = -60,
            // which centres the popup over the anchor; the y offset lifts it by the anchor height
            // plus its own height so it sits on top of the anchor.
            showAsDropDown(anchor, -((int) (contentWidth * 0.5f) - anchor.getWidth() / 2), -(anchor.getHeight() + contentHeight));
        } else {
            showAsDropDown(anchor, -((int) (contentWidth * 0.5f) - anchor.getWidth() / 2), -(anchor.getHeight() + contentHeight));
        }
    }

    public interface OnDeleteClickListener{
        void onClick();
    }
}
