package com.valtalix.android.kinder.utils.media;

public class Md5Hash {
}
