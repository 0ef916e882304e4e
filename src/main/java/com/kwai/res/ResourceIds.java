/*
 * Fixed integer resource identifiers for three views, grouped under ViewIds.
 */
package com.kwai.res;

public final class ResourceIds {
  public static final class ViewIds {
    public static final int root_ca = 2131230729;
    public static final int out_ca = 2131230727;
    public static final int in_ca = 2131230721;
  }
}
