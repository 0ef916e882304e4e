// Stand-in for the utility library's file.TempFileUtils: the file helpers of io.TempFileUtils.
package com.velbeno.utility.file;

public class TempFileUtils extends com.velbeno.utility.io.TempFileUtils {
}
