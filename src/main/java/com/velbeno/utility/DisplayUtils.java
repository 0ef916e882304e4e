package com.velbeno.utility;

/**
 * The screen helpers of {@link ScreenUtils}, under the name some callers use.
 */
public class DisplayUtils extends ScreenUtils {
}
