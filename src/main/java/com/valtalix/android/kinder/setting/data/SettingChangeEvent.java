package com.valtalix.android.kinder.setting.data;

public class SettingChangeEvent {
}
