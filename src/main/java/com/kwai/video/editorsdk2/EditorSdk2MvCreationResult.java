// Stand-in for the editor SDK's MV template result (the SDK's template engine is native, not in the first commit).
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * What EditorSdk2MvUtils.createProjectWithTemplate made of a template: error code 0 with the
 * project and its MV assets, or another code and no project.
 */
public class EditorSdk2MvCreationResult {
    /**
     * The value 0 means success. createProjectWithTemplate sets 1 when the template folder has no
     * pictures, and project then stays null.
     */
    public int errorCode;
    public EditorSdk2.VideoEditorProject project;
    /**
     * Starts as an empty array rather than null, so callers can loop over it even when creation
     * failed.
     */
    public MvAsset[] mvAssets = new MvAsset[0];

    /** One asset of the template; refId names it for replaceFileForAllMatchedAnimatedSubAssets. */
    public static class MvAsset {
        public boolean isReplaceable;
        /**
         * Holds only the file name, not the path; replaceFileForAllMatchedAnimatedSubAssets
         * compares it against asset file names.
         */
        public String refId;
    }
}
