package com.velbeno.utility;

/**
 * The helpers of {@link CloseUtils}, under the name some callers use.
 */
public class IoUtil extends CloseUtils {
}
