/*
 * Picks the EditService subclass by edit type. All three are built from the same context and
 * preview view.
 */
package com.valtalix.android.kinder.camera.editor.edit_service;

import android.content.Context;

import com.kwai.video.editorsdk2.PreviewTextureView;

/**
 * Makes the edit service for an edit type: recorded videos, photos, or an MV template filled with
 * photos.
 */
public class EditServiceFactory {

    public static EditService create(Context context, PreviewTextureView textureView, EditService.EditType editType) {
        switch (editType) {
            case VIDEO_TYPE:
                return new VideoEditService(context, textureView);
            case PHOTO_TYPE:
                return new PhotoEditService(context, textureView);
            default:
                // Every type other than VIDEO_TYPE and PHOTO_TYPE gets the template service, so a
                // new type added without a case here edits as a template.
                return new KuaiShanEditService(context, textureView);
        }
    }
}
