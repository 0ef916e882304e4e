package com.valtalix.android.kinder.init.module;

public class CameraRecorderSDKInitModule {
}
