// Stand-in for the preference framework's PreferenceRegistry: installs the provider in com.smile.binder.locator.LocatorHolder.
package com.smile.annotation.preference.runtime;

import com.smile.binder.locator.LocatorHolder;

public final class PreferenceRegistry {

  private PreferenceRegistry() {
  }

  public static void register(PreferenceProvider provider) {
    LocatorHolder.setLocator(provider);
  }
}
