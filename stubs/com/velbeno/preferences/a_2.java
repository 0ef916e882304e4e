// Stand-in for the preferences library's a_2: the stores of PreferencesHelper.
package com.velbeno.preferences;

public class a_2 extends PreferencesHelper {
}
