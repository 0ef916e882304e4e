// Stand-in for the utility library's ApiLevelUtils: the API level check of SdkVersionUtils.
package com.velbeno.utility.utils;

public class ApiLevelUtils extends com.velbeno.utility.SdkVersionUtils {
}
