// Stand-in for the utility library's Tool: the installed-app check of PackageUtils.
package com.velbeno.utility.utils;

public class Tool extends PackageUtils {
}
