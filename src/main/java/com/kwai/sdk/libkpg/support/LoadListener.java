package com.kwai.sdk.libkpg.support;

/**
 * Callback that, once set on KpgLoader, replaces its ReLinker loading for every library.
 */
public interface LoadListener {
   void loadLibrary(String libraryName);
}
