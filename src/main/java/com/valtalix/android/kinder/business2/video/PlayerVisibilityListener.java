/*
 * Declares two no-argument callbacks, one for becoming visible, one for invisible.
 */
package com.valtalix.android.kinder.business2.video;

public abstract interface PlayerVisibilityListener
{
  public abstract void onVisible();

  public abstract void onInvisible();
}
