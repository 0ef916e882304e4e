// Stand-in for the Azeroth middleware's ValueProvider: gives a value each time it is asked.
package com.kwai.middleware.azeroth.provider;

public interface ValueProvider<T> {
  T getValue();
}
