// Stand-in for the preference framework's PreferenceFactory: looks a preference store up through com.smile.binder.locator.LocatorHolder.
package com.smile.framework.annotation.preference;

import com.smile.binder.locator.LocatorHolder;

public final class PreferenceFactory {

  private PreferenceFactory() {
  }

  public static Object get(String name) {
    return LocatorHolder.locate(name);
  }
}
