package com.valtalix.android.kinder.utils.anim;

public class SmoothInterpolator {
}
