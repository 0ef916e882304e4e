// Stand-in for the chat components' hashing helper (outside library): md5 of a file's bytes.
package com.kwai.chat.components.utils;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public class FileHashes {
    public static byte[] md5(File file) {
        try {
            return Files.asByteSource(file).hash(Hashing.md5()).asBytes();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] md5(String path) {
        return path == null ? null : md5(new File(path));
    }
}
