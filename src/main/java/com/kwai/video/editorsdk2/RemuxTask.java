package com.kwai.video.editorsdk2;

/**
 * A task that joins or cuts media files without re-encoding them, as RemuxTaskParams describe.
 */
public interface RemuxTask {
}
