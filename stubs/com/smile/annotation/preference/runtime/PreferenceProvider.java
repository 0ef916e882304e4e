// Stand-in for the preference framework's PreferenceProvider: a Locator that hands out preference stores by key.
package com.smile.annotation.preference.runtime;

import com.smile.binder.locator.Locator;

public abstract class PreferenceProvider implements Locator {

  public abstract Object get(String key);

  @Override
  @SuppressWarnings("unchecked")
  public <T> T locate(String name) {
    return (T) get(name);
  }
}
