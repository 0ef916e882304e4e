package com.valtalix.android.kinder.image;

public class ImageLoadListener {
}
