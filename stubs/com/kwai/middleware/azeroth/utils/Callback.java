// Stand-in for the Azeroth middleware's Callback: a result or a failure.
package com.kwai.middleware.azeroth.utils;

public interface Callback<T> {
  void onSuccess(T result);

  void onFailure(Throwable t);
}
