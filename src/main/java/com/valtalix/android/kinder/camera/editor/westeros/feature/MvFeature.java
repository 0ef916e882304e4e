/*
 * Switches the lookup effect to an MV's filter and reports the applied setting through MvCallback.
 * The filter files come either from the MV's own local path or from its download location.
 */
package com.valtalix.android.kinder.camera.editor.westeros.feature;

import com.kwai.video.westeros.models.EffectCommand;
import com.kwai.video.westeros.models.EffectCommandType;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;
import com.valtalix.android.kinder.camera.mv.MVEntity;

public class MvFeature extends BaseFeature {

    public MvFeature(WesterosService2 hostControl) {
        super(hostControl);
        this.faceMagic = hostControl.getFaceMagicController();
    }

    /**
     * 应用滤镜
     *
     * @param mv {@link MVEntity}
     */
    public void applyMv(MVEntity mv, MvCallback callback) {
        // The lookup path joins the resolved directory and the filter's resource path with a
        // slash, so directory "/x/mv1" and resource "lut" give "/x/mv1/lut". Dimension, type and
        // intensity come straight from the filter.
        String filterZipPath = resolveFilterPath(mv);
        EffectCommand command = EffectCommand.newBuilder()
                .setCommandType(EffectCommandType.kSwitchLookupEffect)
                .setLookupDimension(mv.getFilter().getDimension())
                .setLookupPath(filterZipPath + "/" + mv.getFilter().getResourcePath())
                .setLookupType(mv.getFilter().getType())
                .setLookupIntensity(mv.getFilter().getIntensity())
                .build();
        faceMagic.sendEffectCommand(command);
        // Called right after the command is sent, with the filter's intensity, and not after any
        // reply from the controller.
        callback.onMvApplied(new MvConfig(mv, true, false, mv.getFilter().getIntensity()));
    }

    protected String resolveFilterPath(MVEntity mv) {
        if (mv == null) {
            return "";
        }
        // Inlay MVs use their own local path; all others use the download manager's local path for
        // the MV id.
        return mv.isInlay() ? mv.getLocalPath() :
                M2UDownloadManager.getInstance().getLocalDownloadPath(mv.getId(), 1);
    }
}
