// Stand-in for the preferences library's SharedPreferencesUtil: the stores of PreferencesHelper.
package com.velbeno.preferences;

public class SharedPreferencesUtil extends PreferencesHelper {
}
