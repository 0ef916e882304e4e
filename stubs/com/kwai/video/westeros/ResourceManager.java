// Stand-in for the Westeros engine's resource settings (not in the first commit; the engine is not rebuilt): keeps the paths it is given.
package com.kwai.video.westeros;

import com.kwai.video.westeros.models.YlabModelPathConfig;

public class ResourceManager {

    private String deformJsonPath;
    private String ylabModelDir;
    private YlabModelPathConfig ylabModelPathConfig;

    public void setDeformJsonPath(String path) {
        deformJsonPath = path;
    }

    public void setYlabModelDir(String dir) {
        ylabModelDir = dir;
    }

    public void setYlabModelPathConfig(YlabModelPathConfig config) {
        ylabModelPathConfig = config;
    }
}
