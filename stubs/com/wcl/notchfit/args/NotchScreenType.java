// Stand-in for the NotchFit notch-screen library (not served): how a screen lays out around a notch.
package com.wcl.notchfit.args;

public enum NotchScreenType {
    TRANSLUCENT,
    FULL_SCREEN
}
