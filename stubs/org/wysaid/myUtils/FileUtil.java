// Stand-in for android-gpuimage-plus's file utilities (not served here): reads a text file.
package org.wysaid.myUtils;

import org.wysaid.d.a_2;

public class FileUtil {

    /** The whole text of the file at path, or null when it cannot be read. */
    public static String getTextContent(String path) {
        return a_2.a(path);
    }
}
