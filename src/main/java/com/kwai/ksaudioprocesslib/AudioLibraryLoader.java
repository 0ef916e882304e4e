/*
 * Loads the native audio processing library only after the caller's requested version agrees with
 * the built-in one on its first two dot-separated parts.
 */
package com.kwai.ksaudioprocesslib;

public class AudioLibraryLoader {

  public interface LibraryLoader {
    public void loadLibrary(String callerName);
  };

  private static LibraryLoader defaultLoader = new LibraryLoader() {
    @Override
    public void loadLibrary(String callerName) {
      System.loadLibrary(callerName);
    }
  };

  public static void loadWithVersionCheck(String version, LibraryLoader loader) {
    boolean mismatch = false;
    if (version == null || version.isEmpty()) {
      mismatch = true;
    } else {
      String[] versionNums = version.split("\\.");
      String libVersion = "v2.4.0.2";
      String[] libVersionNums = libVersion.split("\\.");
      if (versionNums.length < 2 || libVersionNums.length < 2) {
        mismatch = true;
      } else if (!versionNums[0].equals(libVersionNums[0]) || !versionNums[1].equals(libVersionNums[1])) {
        mismatch = true;
      }
    }

    if (mismatch) {
      // Null and empty versions also end here, so nothing is loaded.
      throw new RuntimeException("Wrong AudioProcessor version. Contact library's owner. Check if AudioProcessor's commit matches AudioProcessor's. distributed version: v2.4.0.2+, requested version: " + version);
    } else {
      loader.loadLibrary("ksaudioprocesslib");
    }
  }
}
