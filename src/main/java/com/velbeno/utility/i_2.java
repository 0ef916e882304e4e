package com.velbeno.utility;

import java.util.Collection;

/**
 * The collection check of {@link CollectionUtils}, under the short name some callers use.
 */
public class i_2 extends CollectionUtils {

  public static boolean a(Collection<?> c) {
    return isEmpty(c);
  }
}
