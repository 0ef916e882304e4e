package com.valtalix.android.kinder.image.zoom;

public class DefaultOnDoubleTapListener {
}
