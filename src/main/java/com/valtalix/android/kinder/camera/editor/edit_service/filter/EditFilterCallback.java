package com.valtalix.android.kinder.camera.editor.edit_service.filter;

import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;

/**
 * Filters the frames of an edit preview or export: takes over the editor's external filter steps
 * once the edit service has it set.
 */
public interface EditFilterCallback extends ExternalFilterRequestListenerV2 {
}
