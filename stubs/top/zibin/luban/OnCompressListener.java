// Stand-in for the image compression library's OnCompressListener: start, result and failure of a compression.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
  void onStart();

  void onSuccess(File file);

  void onError(Throwable e);
}
