/*
 * Marker type with no members, passed unchanged from dispatcher through workers to each stage.
 */
package com.kuaishou.download2;

public interface DownloadContext {
}
