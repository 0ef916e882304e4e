package com.velbeno.video.proxy.cache;

import android.text.TextUtils;

import com.velbeno.utility.Md5Utils;

public class FileNameGenerator implements NameGenerator {

  @Override
  public String getFileName(String cacheKey) {
    String extension = getExtension(cacheKey);
    // The whole key is hashed. Only a short extension is kept so the file type stays visible.
    String name = Md5Utils.md5(cacheKey);
    return !TextUtils.isEmpty(extension) ? name + "." + extension : name;
  }

  private String getExtension(String url) {
    int dotPos = url.lastIndexOf('.');
    // Example: "a/v.mp4" gives dot 3, length 7, and 3+6 > 7, so "mp4". In "a/v.mp4?x=1" the length
    // is 11, so there is no extension. A slash after the dot also means no extension.
    int slashPos = url.lastIndexOf('/');
    // only an extension of at most 4 characters after the last dot of the last path segment
    return dotPos != -1 &&
        dotPos > slashPos &&
        dotPos + 2 + 4 > url.length() ? url.substring(dotPos + 1, url.length()) : "";
  }
}
