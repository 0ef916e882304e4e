// Stand-in for the Westeros effects plugin (not in the first commit; the engine is not rebuilt): owns one effect controller.
package com.kwai.video.westeros.v2.faceless;

import android.content.Context;

public class FacelessPlugin {

    private final FaceMagicController faceMagicController = new FaceMagicController();

    public FacelessPlugin(Context context) {
    }

    public FaceMagicController getFaceMagicController() {
        return faceMagicController;
    }

    public void release() {
        faceMagicController.setFaceMagicListener(null);
    }
}
