package com.velbeno.utility;

/**
 * The string helpers of {@link StringUtils}, under the name some callers use.
 */
public class TextUtils extends StringUtils {
}
