package com.valtalix.android.kinder.image.request;

public class ImageRequestFactory {
}
