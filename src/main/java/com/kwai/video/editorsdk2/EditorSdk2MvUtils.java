// Stand-in for the editor SDK's MV template engine (native, not in the first commit): template pictures become animated sub-assets.
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EditorSdk2MvUtils {
    /**
     * These suffixes are compared against the lower-cased file name, so the case of an extension
     * does not matter.
     */
    private static final List<String> PICTURE_TYPES = Arrays.asList(".jpg", ".jpeg", ".png", ".webp");

    /**
     * Each picture file in the template folder, in name order, becomes an animated sub-asset of a
     * new project and a replaceable MV asset whose refId is the file name. A folder without
     * pictures gives error code 1 and no project.
     */
    public static EditorSdk2MvCreationResult createProjectWithTemplate(String templateDir, int flags) {
        EditorSdk2MvCreationResult result = new EditorSdk2MvCreationResult();
        // listFiles returns null when the path is missing or is not a folder. The loop then runs
        // over an empty array, and the method ends with error code 1.
        File[] files = new File(templateDir).listFiles();
        List<File> pictures = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase();
            // The suffix starts at the last dot. If there is no dot, lastIndexOf gives -1, max
            // raises it to 0, and the whole name is compared, so it never matches. For example,
            // "Photo.JPG" becomes "photo.jpg" with suffix ".jpg", which matches; "photo" does not.
            if (file.isFile() && PICTURE_TYPES.contains(name.substring(Math.max(0, name.lastIndexOf('.'))))) {
                pictures.add(file);
            }
        }
        if (pictures.isEmpty()) {
            result.errorCode = 1;
            return result;
        }
        // File compares by path, so pictures come in name order: "a.png" before "b.jpg". Asset
        // indexes follow this order.
        Collections.sort(pictures);
        EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
        project.animatedSubAssets = new EditorSdk2.AnimatedSubAsset[pictures.size()];
        result.mvAssets = new EditorSdk2MvCreationResult.MvAsset[pictures.size()];
        for (int i = 0; i < pictures.size(); i++) {
            project.animatedSubAssets[i] = new EditorSdk2.AnimatedSubAsset();
            project.animatedSubAssets[i].assetPath = pictures.get(i).getPath();
            result.mvAssets[i] = new EditorSdk2MvCreationResult.MvAsset();
            result.mvAssets[i].isReplaceable = true;
            // The asset keeps the full path, while refId is only the file name.
            result.mvAssets[i].refId = pictures.get(i).getName();
        }
        result.project = project;
        return result;
    }

    /** Points every animated sub-asset still showing the template file refId at path. */
    public static void replaceFileForAllMatchedAnimatedSubAssets(EditorSdk2.VideoEditorProject project,
            EditorSdk2MvCreationResult result, String refId, String path) {
        // The result argument is not consulted. Matching uses the current file name of each asset
        // path, so after one replacement an asset matches its old refId again only if the new path
        // ends in the same name.
        for (EditorSdk2.AnimatedSubAsset asset : project.animatedSubAssets) {
            if (new File(asset.assetPath).getName().equals(refId)) {
                asset.assetPath = path;
            }
        }
    }
}
