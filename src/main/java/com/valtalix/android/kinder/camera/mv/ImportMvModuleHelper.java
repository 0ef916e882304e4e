/*
 * Reads and writes per-template lookup and makeup intensities, keyed by template id and stored
 * through a HomeMvModule that the helper creates for itself. Reads clamp the stored value into
 * 0..1 and fall back to the MVConstants defaults when no template is given. adjustLookupIntensity
 * both pushes a scaled strength to the activity's operator and saves the unscaled value.
 */
package com.valtalix.android.kinder.camera.mv;

import android.app.Activity;
import android.support.annotation.FloatRange;

import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.module.mv.HomeMvModule;

public class ImportMvModuleHelper {

    private Activity mActivity;
    private HomeMvModule mImportMvModule;

    /**
     * Plain flag set and read by callers through the accessors below; nothing else in this class
     * consults it.
     */
    private boolean hasUserMakeup;

    public ImportMvModuleHelper(Activity activity) {
        mActivity = activity;
        mImportMvModule = new HomeMvModule();
    }

    public boolean isHasUserMakeup() {
        return hasUserMakeup;
    }

    public void setHasUserMakeup(boolean isHasUserMakeup) {
        hasUserMakeup = isHasUserMakeup;
    }

    void saveLookupIntensity(String id, float lookupIntensity) {
        mImportMvModule.saveLookupIntensityById(id, lookupIntensity);
    }

    void saveMakeupIntensity(String id, float makeupIntensity) {
        mImportMvModule.saveMakeupIntensityById(id, makeupIntensity);
    }

    /**
     * Returns without applying or saving when the activity has no operator. Otherwise the operator
     * receives the value divided by 0.8, so 0.4 becomes 0.5 and 0.8 becomes 1.0, while the
     * undivided 0.4 is what gets saved. A null template still applies the strength but saves
     * nothing.
     */
    void adjustLookupIntensity(MVEntity mvEntity, float lookupIntensity) {
        if (OperatorManager.getInstance().getOperator(mActivity) == null) {
            return;
        }

        OperatorManager.getInstance().getOperator(mActivity).setBeautyStrength(lookupIntensity / 0.8f);
        if (mvEntity != null) {
            mImportMvModule.saveLookupIntensityById(mvEntity.getId(), lookupIntensity);
        }
    }

    // ====================== 读取 ====================== //

    protected String generateEffectIndexPath(String mvFileDir) {
        // Appends a fixed file name to the directory, so "a/mv" gives "a/mv/params.txt"; a
        // directory that already ends in a slash yields a double slash.
        return mvFileDir + "/params.txt";
    }

    @FloatRange(from = 0.0d, to = 1.0d)
    public final float getLookupIntensity(MVEntity mvEntity) {
        if (mvEntity != null) {
            float lookupIntensity = mImportMvModule.getLookupIntensityById(mvEntity.getId(), MVConstants.DEFAULT_LOOKUP_INTENSITY);
            // Clamps whatever was stored, so 1.3 reads as 1 and -0.2 as 0.
            return Math.max(0, Math.min(lookupIntensity, 1));
        } else {
            return MVConstants.DEFAULT_LOOKUP_INTENSITY;
        }
    }

    @FloatRange(from = 0.0d, to = 1.0d)
    public final float getMakeupIntensity(MVEntity mvEntity) {
        if (mvEntity != null) {
            // Unlike the lookup read, no fallback value is passed, so what a missing id yields
            // depends on HomeMvModule; the result is still clamped into 0..1.
            float makeupIntensity = mImportMvModule.getMakeupIntensityById(mvEntity.getId());
            return Math.max(0, Math.min(makeupIntensity, 1));
        } else {
            return MVConstants.DEFAULT_MAKEUP_INTENSITY;
        }
    }

}
