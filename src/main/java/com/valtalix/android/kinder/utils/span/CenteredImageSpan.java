package com.valtalix.android.kinder.utils.span;

public class CenteredImageSpan {
}
