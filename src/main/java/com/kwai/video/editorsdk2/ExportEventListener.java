/*
 * Callbacks for one export. ExportTask calls onProgress repeatedly, then ends each export with
 * exactly one of onFinished, onError or onCancelled.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Hears how an export task goes: its progress, then finish, error or cancel.
 */
public interface ExportEventListener {
    /**
     * progress is the fraction of source bytes written so far, rising towards 1.
     */
    void onProgress(ExportTask task, double progress);

    /** The export is done; {@code failedRenderRanges} lists the parts that could not be rendered. */
    void onFinished(ExportTask task, EditorSdk2.RenderRange[] failedRenderRanges);

    void onError(ExportTask task);

    void onCancelled(ExportTask task);
}
