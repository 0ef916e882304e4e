package com.velbeno.utility;

/**
 * The main-thread helpers of {@link HandlerUtils}, under the short names some callers use.
 */
public class y extends ae {
}
