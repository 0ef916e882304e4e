// Stand-in for the preferences library's PreferencesProvider: the stores of PreferencesHelper.
package com.velbeno.preferences;

public class PreferencesProvider extends PreferencesHelper {
}
