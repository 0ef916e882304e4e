/*
 * Groups the export-side calls an edit service offers into one interface: frame grabs, video and
 * project export, cancelling an export and pausing the preview.
 */
package com.valtalix.android.kinder.camera.editor.edit_service;

import android.graphics.Bitmap;

import com.valtalix.android.kinder.camera.editor.model.EditPlayerControl;

import java.util.List;

/**
 * What an edit service offers the export screens: frames of the edit and its export.
 */
public interface ExportFeature {

    /** The frame at the given second, at the project's size; null when it cannot be made. */
    Bitmap getThumbnail(double second);

    /**
     * Reports its outcome as a boolean. exportType picks one of ExportVideoType's types, and
     * playerControl is passed along with the target paths.
     */
    boolean exportVideo(String filePath, String targetCover, EditPlayerControl playerControl, ExportVideoType.Type exportType);

    boolean exportProject(String filePath, String coverPath, List<String> dirs, EditPlayerControl playerControl);

    void cancelExport();

    void pausePreview();
}
