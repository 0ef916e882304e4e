package com.valtalix.android.kinder;

public class AppStyleables {
}
