// SKELETON
package com.kwai.video.clipkit;

public class ClipExportException {
}
