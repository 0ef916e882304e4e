/*
 * The calls used to show, hide and query a keyboard-replacing panel.
 */
package com.valtalix.android.kinder.message.kpswitch;

/**
 * A layout that holds the panel (emoji, gif ...) that takes the keyboard's place.
 */
public interface PanelHost {
    boolean isPanelShowing();

    void showPanel();

    void hidePanel();
}
