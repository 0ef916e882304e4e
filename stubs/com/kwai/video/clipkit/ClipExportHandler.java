// SKELETON
package com.kwai.video.clipkit;

public interface ClipExportHandler {
}
