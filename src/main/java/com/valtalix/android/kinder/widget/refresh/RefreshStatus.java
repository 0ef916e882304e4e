package com.valtalix.android.kinder.widget.refresh;

public interface RefreshStatus {
}
