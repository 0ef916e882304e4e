/*
 * Builds a dark horizontal strip of text items inside a PopupWindow. setMenus rebuilds the items
 * from string resources and wires each one to the listener with its index and resource. show
 * measures the strip and places it centred over the anchor on screen. The listener or the caller
 * closes it through dismiss. setMenus must run before show, or the strip is empty.
 */
package com.valtalix.android.kinder.message.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbeno.utility.ScreenUtils;

/**
 * A row of text actions shown above a chat bubble; a tap reports the item and closes nothing by
 * itself (the listener calls dismiss).
 */
public class MessageMenuPopup {

    public interface MenuClickListener {
        /** menu is the string resource of the tapped item. */
        void onMenuSelected(int position, int menu);
    }

    private final Activity activity;
    private final LinearLayout container;
    private final PopupWindow popupWindow;

    public MessageMenuPopup(Activity activity) {
        this.activity = activity;
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundColor(0xE6333333);
        // The popup is focusable, so it takes key events while it is shown.
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so that, with outside touches enabled, a tap outside the popup can
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setMenus(int[] menus, MenuClickListener listener) {
        // Earlier items are removed, so each call replaces the whole menu.
        container.removeAllViews();
        int padding = ScreenUtils.dpToPx(12);
        for (int i = 0; i < menus.length; i++) {
            // The loop values are copied so each click lambda keeps its own index and resource.
            final int position = i;
            final int menu = menus[i];
            TextView item = new TextView(activity);
            item.setText(menu);
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuSelected(position, menu);
                }
            });
            container.addView(item);
        }
    }

    /** Shows the menu centred above anchor, or below it when there is no room above. */
    public void show(View anchor) {
        // Showing a popup on the window of a finishing activity can fail, so nothing is shown in
        // that case.
        if (activity.isFinishing()) {
            return;
        }
        // Measured without constraints to get its natural size before placing it.
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the strip over the anchor: an anchor at x 100 and width 300 with a 200-wide menu
        // gives x 150.
        int x = location[0] + (anchor.getWidth() - container.getMeasuredWidth()) / 2;
        int y = location[1] - container.getMeasuredHeight();
        // An anchor top of 40 with an 80-tall menu gives −40, so the menu goes below the anchor
        // instead.
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        // x is clamped to 0, so a menu wider than the space left of the anchor's centre starts at
        // the screen edge.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
