package com.velbeno.utility;

/**
 * The screen and view helpers of {@link ScreenUtils}, under the name some callers use.
 */
public class InflateUtils extends ScreenUtils {
}
