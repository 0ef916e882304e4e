/*
 * Marker type for source metadata storage, declaring no methods.
 */
package com.velbeno.video.proxy.cache;

public interface SourceStorage {

}
