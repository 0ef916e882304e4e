/*
 * Keeps the soft keyboard and the panel from showing together by always hiding one before showing
 * the other. panelLayout must be a PanelHost, since every method casts it. focusView is the input
 * field; pass null to leave the keyboard and focus untouched.
 */
package com.valtalix.android.kinder.message.kpswitch.util;

import android.view.View;

import com.valtalix.android.kinder.message.kpswitch.PanelHost;

/**
 * Switches between the soft keyboard and the panel in its place.
 */
public class PanelSwitchHelper {

    /** Hides the keyboard and shows the panel in its place. */
    public static void showPanel(View panelLayout, View focusView) {
        if (focusView != null) {
            KeyboardUtil.hideKeyboard(focusView);
            // The field gives up focus here, and KeyboardUtil.showKeyboard requests it again when
            // the keyboard comes back.
            focusView.clearFocus();
        }
        ((PanelHost) panelLayout).showPanel();
    }

    /** Gives the panel's place back to the keyboard. */
    public static void showKeyboard(View panelLayout, View focusView) {
        ((PanelHost) panelLayout).hidePanel();
        // The panel is hidden first, then focus is requested for the field and the keyboard opens.
        if (focusView != null) {
            KeyboardUtil.showKeyboard(focusView);
        }
    }

    public static void hidePanelAndKeyboard(View panelLayout, View focusView) {
        ((PanelHost) panelLayout).hidePanel();
        if (focusView != null) {
            KeyboardUtil.hideKeyboard(focusView);
            focusView.clearFocus();
        }
    }
}
