package com.valtalix.android.kinder.setting.repository;

public class SettingRepository {
}
