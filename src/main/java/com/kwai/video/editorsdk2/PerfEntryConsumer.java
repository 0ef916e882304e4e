/*
 * A single-method callback that receives each performance entry; PreviewPlayer keeps these by
 * name.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Takes the performance entries a player reports.
 */
public interface PerfEntryConsumer {
    void accept(EditorSdk2.PerfEntry perfEntry);
}
