/*
 * Declares an empty public class with no fields or methods.
 */
package com.valtalix.android.kinder.setting.data;

public class SettingDataHelper {
}
