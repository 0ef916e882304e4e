/*
 * Checks and records, per sticker label, whether its new-label marker has been shown, through the
 * inherited repository; storing the value 1 marks the label.
 */
package com.valtalix.android.kinder.camera.label;

public class StickerLabelHelper extends LabelRepoProvider {
    public static boolean isNewLabelShown(String label) {
        return getLabelSharedPrefs()
                .isStickerNewLabelAlreadyShow(label);
    }

    public static void markNewLabelShown(String label){
        getLabelSharedPrefs().setStickerNewLabelValue(label, 1);
    }
}
