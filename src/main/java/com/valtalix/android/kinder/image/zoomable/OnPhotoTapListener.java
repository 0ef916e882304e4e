package com.valtalix.android.kinder.image.zoomable;

public class OnPhotoTapListener {
}
