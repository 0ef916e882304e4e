/*
 * Abstract base for resource messages that carry several local files under string keys. Subclasses
 * fill the insertion-ordered files map through putFile and must return a non-null map from
 * getFiles.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.internal.data.KwaiMessageBase;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileResourceMessage extends ResourceMessage {

    protected final Map<String, File> files = new LinkedHashMap<>();

    public FileResourceMessage(KwaiMessageBase message) {
        super(message);
    }

    @NonNull
    public abstract Map<String, File> getFiles();

    public abstract void putFile(String key, String path);
}
