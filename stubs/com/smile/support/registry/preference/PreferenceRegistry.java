// Stand-in for the preference framework's PreferenceRegistry: looks a preference store up through com.smile.binder.locator.LocatorHolder.
package com.smile.support.registry.preference;

import com.smile.binder.locator.LocatorHolder;

public final class PreferenceRegistry {

  private PreferenceRegistry() {
  }

  public static Object get(String name) {
    return LocatorHolder.locate(name);
  }
}
