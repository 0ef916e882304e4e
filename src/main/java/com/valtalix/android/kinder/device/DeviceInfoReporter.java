package com.valtalix.android.kinder.device;

public class DeviceInfoReporter {
}
