package com.valtalix.android.kinder.widget.snackbar;

public class Snackbar {
}
