package com.smile.gifmaker.mvps.utils;

/**
 * Marker for objects whose fields are bound by the handler registered for their class.
 */
public interface Host {
}
