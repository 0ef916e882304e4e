/*
 * Declares an empty settings data class with no fields or methods.
 */
package com.valtalix.android.kinder.setting.data;

public class SettingData {
}
