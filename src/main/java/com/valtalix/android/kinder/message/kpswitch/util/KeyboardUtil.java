/*
 * Tracks the soft keyboard for the chat's panel switching. attach adds a global layout listener to
 * the activity's content view. The listener compares the root view's height with the window's
 * visible frame. It reports the hidden height to a panel that implements KeyboardListener, and
 * sends show or hide changes to that panel and to an optional listener. showKeyboard and
 * hideKeyboard drive the input method directly. getPanelHeight returns the static keyboardHeight,
 * which saveKeyboardHeight sets, so a panel can match the keyboard's size.
 */
package com.valtalix.android.kinder.message.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valtalix.android.kinder.message.kpswitch.KeyboardListener;

/**
 * Shows and hides the soft keyboard and keeps the last keyboard height, which the panels take.
 */
public class KeyboardUtil {
    private static final int DEFAULT_PANEL_HEIGHT_DP = 250;
    /**
     * Shared by every caller in the process. It stays 0 until saveKeyboardHeight stores a value,
     * and getPanelHeight falls back to the default while it is not positive.
     */
    private static int keyboardHeight;

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static void showKeyboard(View view) {
        // Focus is requested first so the input method has a focused view to open for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token is used, so any view in the same window can close the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void saveKeyboardHeight(int height) {
        keyboardHeight = height;
    }

    /** The last keyboard height seen, or a default until the keyboard has shown once. */
    public static int getPanelHeight(Context context) {
        if (keyboardHeight > 0) return keyboardHeight;
        // Converts dp to pixels: at density 3 the default is 250 × 3 = 750 px.
        return (int) (DEFAULT_PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Watches the activity's window: when its visible part shrinks by more than a bar, the
     * keyboard is up. The panel, when it listens, and the listener are told of each change.
     */
    public static void attach(Activity activity, View panel, OnKeyboardShowingListener listener) {
        View content = activity.findViewById(android.R.id.content);
        // A gap of 100 dp tells a keyboard apart from bars at the bottom of the screen; at density
        // 2.5 that is 250 px.
        int threshold = (int) (100 * activity.getResources().getDisplayMetrics().density);
        // A one-slot array, so the lambda can keep the last state from one layout pass to the
        // next.
        boolean[] showing = new boolean[1];
        Rect frame = new Rect();
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            content.getWindowVisibleDisplayFrame(frame);
            // Pixels of the root view below the visible frame. A root of 2400 and a frame bottom
            // of 1500 give 900, which is above a 250 threshold, so the keyboard counts as shown.
            int hidden = content.getRootView().getHeight() - frame.bottom;
            boolean nowShowing = hidden > threshold;
            // While the keyboard is shown, the height goes to the panel on every layout pass, not
            // only when the state changes.
            if (nowShowing && panel instanceof KeyboardListener) {
                ((KeyboardListener) panel).onKeyboardHeight(hidden);
            }
            // Show and hide are reported only on a change, so repeated layouts with the keyboard
            // still up send nothing.
            if (nowShowing != showing[0]) {
                showing[0] = nowShowing;
                if (panel instanceof KeyboardListener) {
                    ((KeyboardListener) panel).onKeyboardShowing(nowShowing);
                }
                if (listener != null) {
                    listener.onKeyboardShowing(nowShowing);
                }
            }
        });
    }
}
