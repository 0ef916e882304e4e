// Stand-in for the utility library's utils.ThreadUtils: the main-thread helpers of com.velbeno.utility.ThreadUtils.
package com.velbeno.utility.utils;

public class ThreadUtils extends com.velbeno.utility.ThreadUtils {
}
