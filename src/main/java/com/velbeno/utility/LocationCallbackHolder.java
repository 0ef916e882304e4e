package com.velbeno.utility;

/**
 * The one waiter for the next location result; a new waiter replaces the earlier one.
 */
public class LocationCallbackHolder {

  public interface Callback {
    void onSuccess();

    void onError();
  }

  public static Callback callback;
}
