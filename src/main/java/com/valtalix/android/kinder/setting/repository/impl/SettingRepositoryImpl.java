package com.valtalix.android.kinder.setting.repository.impl;

public class SettingRepositoryImpl {
}
