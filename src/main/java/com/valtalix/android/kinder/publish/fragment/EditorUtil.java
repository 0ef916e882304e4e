/*
 * Gathers the path of every video entity in the edit data into a new list, in the same order the
 * entities are returned, and hands that list back to the caller.
 */
package com.valtalix.android.kinder.publish.fragment;

import com.valtalix.android.kinder.camera.editor.model.VideoEditData;
import com.valtalix.android.kinder.camera.editor.model.VideoEntity;

import java.util.ArrayList;
import java.util.List;

public class EditorUtil {

  public static List<String> collectPaths(VideoEditData editData) {
    List<String> paths = new ArrayList<>();
    for (VideoEntity entity : editData.getVideoEntities()) {
      String path = entity.getPath();
      paths.add(path);
    }

    return paths;
  }
}
