package com.velbeno.utility;

/**
 * The string checks of {@link StringUtils}, under the short names some callers use.
 */
public class w extends ac {
}
