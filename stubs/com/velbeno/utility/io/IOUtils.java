// Stand-in for the utility library's io.IOUtils: the stream helpers of IoUtils.
package com.velbeno.utility.io;

public class IOUtils extends IoUtils {
}
