/*
 * Holds no state and has only a public no-argument constructor that does nothing.
 */
package com.valtalix.android.kinder.setting.data;

public class SettingDataModel {

    public SettingDataModel() {
    }
}
