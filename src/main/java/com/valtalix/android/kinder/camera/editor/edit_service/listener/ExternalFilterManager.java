/*
 * Sits between the editor and a filter that can be swapped. The editor always calls this one
 * object, while setCallback may change the target at any time from any thread. Each of the six
 * steps reads the field once and calls that callback. When the field is empty, it returns null or
 * does nothing.
 */
package com.valtalix.android.kinder.camera.editor.edit_service.listener;

import com.kwai.video.editorsdk2.ExternalFilterDataFormatConfig;
import com.kwai.video.editorsdk2.ExternalFilterFrameInfo;
import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.ExternalFilterResult;
import com.valtalix.android.kinder.camera.editor.edit_service.filter.EditFilterCallback;

/**
 * The external filter that an edit service hands its player and exports: passes every step to
 * the callback set last, and leaves frames unfiltered while none is set.
 */
public class ExternalFilterManager implements ExternalFilterRequestListenerV2 {

    /**
     * Volatile, so a callback set on one thread is seen by the editor's thread without locking.
     */
    private volatile EditFilterCallback callback;

    /**
     * A swap between init and releaseFilter means the new callback can get frames without its own
     * init, and the old one gets no releaseFilter.
     */
    public void setCallback(EditFilterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init(ExternalFilterInitParams params) {
        // Reading into a local means a setCallback(null) between the check and the call cannot
        // cause a NullPointerException.
        EditFilterCallback current = callback;
        if (current != null) {
            current.init(params);
        }
    }

    @Override
    public ExternalFilterDataFormatConfig willFilterOriginalFrame(ExternalFilterFrameInfo info) {
        EditFilterCallback current = callback;
        return current != null ? current.willFilterOriginalFrame(info) : null;
    }

    @Override
    public ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request) {
        EditFilterCallback current = callback;
        return current != null ? current.filterOriginalFrame(request) : null;
    }

    @Override
    public ExternalFilterDataFormatConfig willFilterProcessedFrame(ExternalFilterFrameInfo info) {
        EditFilterCallback current = callback;
        return current != null ? current.willFilterProcessedFrame(info) : null;
    }

    @Override
    public ExternalFilterResult filterProcessedFrame(ExternalFilterRequest request) {
        EditFilterCallback current = callback;
        return current != null ? current.filterProcessedFrame(request) : null;
    }

    @Override
    public void releaseFilter(ExternalFilterReleaseParams params) {
        EditFilterCallback current = callback;
        if (current != null) {
            current.releaseFilter(params);
        }
    }
}
