/*
 * Base for the feature classes. The constructor copies the host's Daenerys, config, face magic
 * controller, Westeros, Ycnn plugin, preview renderer and adjust state into protected fields once,
 * so subclasses use those references without going back to the host. A feature built earlier does
 * not see a later change on the host. The host must be non-null because it is dereferenced at
 * once.
 */
package com.valtalix.android.kinder.camera.editor.westeros.feature;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.render.CameraRenderer;
import com.kwai.video.westeros.Westeros;
import com.kwai.video.westeros.v2.faceless.FaceMagicController;
import com.kwai.video.westeros.v2.ycnn.YcnnPlugin;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;
import com.valtalix.android.kinder.camera.editor.westeros.FaceMagicAdjustInfo;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;

public abstract class BaseFeature {
    protected Daenerys daenerys;
    protected WesterosConfig config;
    protected FaceMagicController faceMagic;
    protected Westeros westeros;
    protected YcnnPlugin ycnnPlugin;
    protected CameraRenderer surfaceRenderer;
    protected FaceMagicAdjustInfo state;
    protected WesterosService2 host;

    public BaseFeature(WesterosService2 hostControl) {
        this.host = hostControl;
        this.daenerys = this.host.getDaenerys();
        this.config = this.host.getConfig();
        this.faceMagic = this.host.getFaceMagicController();
        this.westeros = this.host.getWesteros();
        this.ycnnPlugin = this.host.getYcnnPlugin();
        this.surfaceRenderer = this.host.getPreviewView();
        this.state = this.host.getAdjustInfo();
    }

    public FaceMagicAdjustInfo getState() {
        return state;
    }
}
