package com.valtalix.android.kinder.widget.refresh.rainbow;

public interface RainbowRefreshLayout {
}
