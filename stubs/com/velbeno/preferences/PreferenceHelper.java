// Stand-in for the preferences library's PreferenceHelper: the stores of PreferencesHelper.
package com.velbeno.preferences;

public class PreferenceHelper extends PreferencesHelper {
}
