package com.velbeno.utility;

/**
 * The checks of {@link CollectionUtils}, under the name some callers use.
 */
public class ListUtils extends CollectionUtils {
}
