/*
 * Gives filter callbacks a ready answer for the two processed-frame steps, for filters that only
 * change original frames.
 */
package com.valtalix.android.kinder.camera.editor.edit_service.filter;

import com.kwai.video.editorsdk2.ExternalFilterDataFormatConfig;
import com.kwai.video.editorsdk2.ExternalFilterFrameInfo;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterResult;

/**
 * The processed-frame steps of a filter that works on the original frames only: it asks for no
 * data format and leaves each processed frame as the editor drew it.
 */
public class EditFilterHelper {

    /**
     * Returns null for every request, whatever the callback and request are.
     */
    public static ExternalFilterResult filterProcessedFrame(EditFilterCallback callback, ExternalFilterRequest request) {
        return null;
    }

    /**
     * Also returns null, whatever the frame info is.
     */
    public static ExternalFilterDataFormatConfig willFilterProcessedFrame(EditFilterCallback callback, ExternalFilterFrameInfo info) {
        return null;
    }
}
