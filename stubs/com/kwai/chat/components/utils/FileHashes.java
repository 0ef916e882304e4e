// Stand-in for the chat components' hashing helper (outside library): md5 of a file's bytes.
package com.kwai.chat.components.utils;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHashes {
    public static byte[] md5(File file) throws IOException, NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(Files.toByteArray(file));
    }

    public static byte[] md5(String path) throws IOException, NoSuchAlgorithmException {
        return md5(new File(path));
    }
}
