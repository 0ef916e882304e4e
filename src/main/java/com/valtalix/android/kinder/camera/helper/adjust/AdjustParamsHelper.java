/*
 * Describes the five image adjustments (brightness, contrast, saturation, temperature and
 * vignette, going by the AdjustType values in createDefaultParams). It converts between the shared
 * -100..100 slider intensity and each adjustment's own value range. It also keeps one list of
 * adjustment entities per clip in static state, filled with defaults on first use.
 * removeSavedParams and swapSavedParams keep that list in clip order, and clearSavedParams empties
 * it so the next lookup refills it.
 */
package com.valtalix.android.kinder.camera.helper.adjust;

import android.util.Log;

import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderUnit;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.MathUtils;
import com.valtalix.android.kinder.camera.model.ImportParamsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdjustParamsHelper {

    /**
     * labels, icons and ranges all use the same index order as createDefaultParams: 0 brightness,
     * 1 contrast, 2 saturation, 3 temperature, 4 vignette.
     */
    public static final String[] labels = {"亮度", "对比", "饱和", "色温", "暗角"};
    public static final int[] icons = {
            R.drawable.edit_light,                  // 亮度
            R.drawable.edit_contrast,               // 对比
            R.drawable.edit_saturability,           // 饱和
            R.drawable.edit_color,                  // 色温
            R.drawable.edit_vignetting              // 暗角
    };
    /**
     * Slider range shared by every adjustment; its ends are passed to MathUtils as the second pair
     * of bounds.
     */
    private static float[] intensityRange = new float[]{-100f, 100f};
    /**
     * Own value range of each adjustment, low end first, in the same index order as labels.
     */
    private static float[][] ranges = {
            new float[]{-79f, 31f},
            new float[]{65f, 135f},
            new float[]{0, 200f},
            new float[]{-25f, 25f},
            new float[]{20f, 180f}
    };

    /**
     * One entity list per clip, indexed by clip position; its length is set by the clipSize given
     * when it was filled from empty.
     */
    private static List<List<ImportParamsEntity>> savedParams = new ArrayList<>();

    /**
     * Passes this adjustment's own range, the slider range and the intensity to
     * MathUtils.reverseMapRange, then truncates the float toward zero with the int cast; an index
     * outside 0..4 throws ArrayIndexOutOfBoundsException.
     */
    public static int getAdjustValue(int index, int intensity) {
        float[] range = ranges[index];
        return (int) MathUtils.reverseMapRange(
                range[0],
                range[1],
                intensityRange[0],
                intensityRange[1],
                intensity);
    }

    /**
     * Counterpart of getAdjustValue, using MathUtils.mapRange with the same argument order and the
     * same truncation.
     */
    public static int getAdjustProgress(int index, int value) {
        float[] range = ranges[index];
        return (int) MathUtils.mapRange(
                range[0],
                range[1],
                intensityRange[0],
                intensityRange[1],
                value);
    }


    /**
     * Returns the stored list itself, so changes a caller makes to the entities persist for that
     * clip.
     */
    public static List<ImportParamsEntity> getSavedParams(int clipIndex, int clipSize) {
        if (clipIndex < 0) {
            return Collections.emptyList();
        }

        if (savedParams.isEmpty()) {
            fillSaved(clipSize);
        }

        // For example, after a fill with 2 clips, clipIndex 2 gets an immutable empty list and
        // nothing is added.
        if (clipIndex >= savedParams.size()) {
            return Collections.emptyList();
        }

        return savedParams.get(clipIndex);
    }

    private static void fillSaved(int size) {
        List<ImportParamsEntity> duplicatedAdjustParams;
        for (int i = 0; i < size; i++) {
            // Each clip gets a freshly built list, so clips never share entity objects.
            duplicatedAdjustParams = AdjustParamsHelper.createDefaultParams();
            savedParams.add(duplicatedAdjustParams);
        }
    }


    public static void removeSavedParams(int index) {
        if (index < 0 ||
                index > savedParams.size() - 1) {
            return;
        }

        // Removing shifts every later clip's list down by one, following the deletion of that
        // clip.
        savedParams.remove(index);
    }


    public static void clearSavedParams() {
        savedParams.clear();
    }


    public static List<ImportParamsEntity> createDefaultParams() {
        // Every default starts at intensity 0, with its label and icon taken from the matching
        // index.
        List<ImportParamsEntity> paramsEntityList = new ArrayList<>(labels.length);
        paramsEntityList.add(new ImportParamsEntity(labels[0], 0f, icons[0], FMVideoEffectRenderUnit.AdjustType.BasicFilterAdjustType_Brightness));
        paramsEntityList.add(new ImportParamsEntity(labels[1], 0f, icons[1], FMVideoEffectRenderUnit.AdjustType.BasicFilterAdjustType_Contrast));
        paramsEntityList.add(new ImportParamsEntity(labels[2], 0f, icons[2], FMVideoEffectRenderUnit.AdjustType.BasicFilterAdjustType_Saturation));
        paramsEntityList.add(new ImportParamsEntity(labels[3], 0f, icons[3], FMVideoEffectRenderUnit.AdjustType.BasicFilterAdjustType_Temperature));
        paramsEntityList.add(new ImportParamsEntity(labels[4], 0f, icons[4], FMVideoEffectRenderUnit.AdjustType.BasicFilterAdjustType_VignetteStart));
        return paramsEntityList;
    }

    public static void swapSavedParams(int fromPosition, int toPosition, int clipSize) {
        Log.e("dev_tag", "srcIndex=" + fromPosition + ",dstIndex=" + toPosition);
        if (AdjustParamsHelper.savedParams.isEmpty()) {
            fillSaved(clipSize);
        }
        int size = AdjustParamsHelper.savedParams.size();
        // Lists are swapped whole, so each clip keeps its entities at its new position; indexes at
        // or past the size are ignored.
        if (fromPosition >= size || toPosition >= size) {
            return;
        }
        //直接swap掉savedParams
        Collections.swap(AdjustParamsHelper.savedParams, fromPosition, toPosition);
        Log.e("dev_tag", AdjustParamsHelper.savedParams.toString());

    }
}
