/*
 * Checks HttpProxyCacheServer with a cache folder and an LruDiskCache limit of 150. With nothing
 * cached, the source URL comes back as it is. After two 100-byte cache files are written, asking
 * for the cached key returns a file URI. That request also trims the cache to the limit by
 * removing the older file.
 */
package com.velbeno.video.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.velbeno.video.proxy.cache.LruDiskCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpProxyCacheServerTest {

  @Test
  public void cachedVideoPlaysFromItsFileAndOldFilesMakeRoom() throws IOException {
    File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video-cache");
    HttpProxyCacheServer server = new HttpProxyCacheServer(ProxyConfig.builder(RuntimeEnvironment.getApplication())
        .cacheDir(dir).lruCache(new LruDiskCache(150)).build());
    String url = "https://cdn.example/v/1.mp4";

    // Nothing cached and no proxy running: the source is played directly.
    assertEquals(url, server.getProxyUrl(url, "video-1"));

    dir.mkdirs();
    File old = write(server.getCacheFile("video-0"), 100);
    // A modification time of 1000 ms after the epoch makes this file older than the one written
    // next, so it is the one trimmed.
    old.setLastModified(1000L);
    File cached = write(server.getCacheFile("video-1"), 100);

    // A cached file is played from disk, and touching it pushes the older file out of the limit.
    assertEquals(Uri.fromFile(cached).toString(), server.getProxyUrl(url, "video-1"));
    assertTrue(cached.exists());
    assertFalse(old.exists());
  }

  /**
   * Writes the given number of zero bytes, closes the stream through try-with-resources, and
   * returns the same file so the caller can chain on it.
   */
  private static File write(File file, int bytes) throws IOException {
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[bytes]);
    }
    return file;
  }
}
