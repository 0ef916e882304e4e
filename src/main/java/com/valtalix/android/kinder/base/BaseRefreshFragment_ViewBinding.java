package com.valtalix.android.kinder.base;

public class BaseRefreshFragment_ViewBinding {
}
