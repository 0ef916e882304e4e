// Stand-in for the retrofit helper library's MultipartParams: the text fields and files of a multipart upload.
package com.allarex.retrofit.multipart;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class MultipartParams {

  public final Map<String, String> fields = new LinkedHashMap<>();
  public final Map<String, File> files = new LinkedHashMap<>();

  public MultipartParams put(String name, String value) {
    fields.put(name, value);
    return this;
  }

  public MultipartParams put(String name, File file) {
    files.put(name, file);
    return this;
  }
}
