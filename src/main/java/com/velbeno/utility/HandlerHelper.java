package com.velbeno.utility;

/**
 * The main-thread helpers of {@link HandlerUtils}, under the name some callers use.
 */
public class HandlerHelper extends HandlerUtils {
}
