/*
 * Shared HTTP constants: two host addresses, timeouts in milliseconds (5000 to connect, 10000 to
 * read and write) and a logging flag.
 */
package com.valtalix.android.kinder.camera.net.base;

public interface HttpConfig {
    String RELEASE_HOST = "http://api.legacy.example/";
    String DEBUG_HOST = "http://api.legacy.example/test";
    long DEFAULT_TIME_OUT = 1000 * 5;
    long DEFAULT_READ_TIME_OUT = 1000 * 10;
    long DEFAULT_WRITE_TIME_OUT = 1000 * 10;
    boolean LOG_DEBUG = false;
}
