package com.valtalix.android.kinder.widget.refresh;

public class ShootRefreshView {
}
