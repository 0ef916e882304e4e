// Stand-in for the preferences library's PreferenceFactory: the stores of PreferencesHelper.
package com.velbeno.preferences;

public class PreferenceFactory extends PreferencesHelper {
}
