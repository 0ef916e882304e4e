/*
 * Builds a photo project from the paths in PictureEditData, in list order, and loads it into the
 * preview player the base class provides. Any exception leaves prepare through its throws clause.
 */
package com.valtalix.android.kinder.camera.editor.edit_service;

import android.content.Context;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.valtalix.android.kinder.camera.editor.model.EditData;
import com.valtalix.android.kinder.camera.editor.model.PictureEditData;

import java.util.List;

/**
 * Edits photos as a slide show, each photo shown for the editor's default time.
 */
public class PhotoEditService extends EditService {

    public PhotoEditService(Context context, PreviewTextureView textureView) {
        super(context, textureView);
    }

    @Override
    protected void prepare(EditData editData) throws Exception {
        // The cast requires PictureEditData, matching the factory's PHOTO_TYPE case.
        List<String> pictures = ((PictureEditData) editData).getPictures();
        project = EditorSdk2Utils.createProjectWithPhotoArray(pictures.toArray(new String[0]));
        // The new project is attached first and then loaded, so the player shows the photos just
        // built.
        previewPlayer.setProject(project);
        previewPlayer.loadProject();
    }
}
