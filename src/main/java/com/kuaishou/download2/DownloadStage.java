/*
 * One step applied to a 200 response; workers run stages in list order.
 */
package com.kuaishou.download2;

import java.io.IOException;

public interface DownloadStage {
  void execute(DownloadContext context,
               DownloadTask task,
               DownloadResponse response,
               DownloadListener listener) throws IOException;
}
