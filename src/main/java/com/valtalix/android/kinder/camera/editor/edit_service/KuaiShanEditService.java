/*
 * Overrides prepare to build the project from a template rather than from files. The template
 * editor loads the template into the shared preview player and swaps in the pictures. It then
 * hands back the project, which becomes the service's project.
 */
package com.valtalix.android.kinder.camera.editor.edit_service;

import android.content.Context;

import com.kwai.video.editorsdk2.PreviewTextureView;
import com.valtalix.android.kinder.camera.editor.model.EditData;
import com.valtalix.android.kinder.camera.editor.model.KuaiShanEditData;

/**
 * Edits an MV template whose replaceable pictures are filled with the user's photos.
 */
public class KuaiShanEditService extends EditService {

    private final MvTemplateEditor templateEditor = new MvTemplateEditor();

    public KuaiShanEditService(Context context, PreviewTextureView textureView) {
        super(context, textureView);
    }

    @Override
    protected void prepare(EditData editData) throws Exception {
        // The cast fails unless the caller passes KuaiShanEditData. The factory gives this service
        // to every type without its own case.
        KuaiShanEditData data = (KuaiShanEditData) editData;
        templateEditor.loadTemplate(data.getSourceName(), previewPlayer);
        // Without picture paths, the template keeps its own pictures.
        if (data.getPicturePaths() != null) {
            templateEditor.replacePictures(previewPlayer, data.getPicturePaths());
        }
        project = templateEditor.getProject();
    }
}
