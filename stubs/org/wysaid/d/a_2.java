// Stand-in for android-gpuimage-plus's file reader (not served here): reads a text file.
package org.wysaid.d;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class a_2 {

    /** The whole text of the file at path, or null when it cannot be read. */
    public static String a(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
