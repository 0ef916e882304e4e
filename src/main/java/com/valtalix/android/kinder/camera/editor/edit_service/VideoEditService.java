/*
 * Collects the file path of each recorded VideoEntity in list order, builds an editor project from
 * those paths and loads it into the base class's preview player.
 */
package com.valtalix.android.kinder.camera.editor.edit_service;

import android.content.Context;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.valtalix.android.kinder.camera.editor.model.EditData;
import com.valtalix.android.kinder.camera.editor.model.VideoEditData;
import com.valtalix.android.kinder.camera.editor.model.VideoEntity;

import java.util.List;

/**
 * Edits recorded videos: one track per video, in the order they were recorded.
 */
public class VideoEditService extends EditService {

    public VideoEditService(Context context, PreviewTextureView textureView) {
        super(context, textureView);
    }

    @Override
    protected void prepare(EditData editData) throws Exception {
        List<VideoEntity> videos = ((VideoEditData) editData).getVideoEntities();
        // The array is sized to the list, so index i holds the path of video i. An empty list
        // passes an empty array.
        String[] paths = new String[videos.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = videos.get(i).getPath();
        }
        // If the editor throws here, prepare exits through its throws clause before assigning
        // project, which keeps its previous value.
        project = EditorSdk2Utils.createProjectWithFileArray(paths);
        previewPlayer.setProject(project);
        previewPlayer.loadProject();
    }
}
