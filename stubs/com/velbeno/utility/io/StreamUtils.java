// Stand-in for the utility library's io.StreamUtils: the stream helpers of IoUtils.
package com.velbeno.utility.io;

public class StreamUtils extends IoUtils {
}
