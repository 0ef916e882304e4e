/*
 * Builds SubAsset arrays one element longer than their source and looks up a SubAsset by id.
 * appendSubAsset passes the source length as the insert position, insertSubAsset allocates the
 * longer destination, and insertElement does the copying.
 */
package com.valtalix.android.kinder.camera.editor.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * 提供 SubAsset 数组相关帮助函数的工具类
 */
public class AdvEditUtil {

  public static enum EditorVersion {
    NORMAL("normal1"),
    V3_FULLSCREEN("fullScreen3");

    public final String versionName;

    private EditorVersion(String s) {
      versionName = s;
    }
  }

  /**
   * A null source counts as empty, so appending to null gives a one-element array; the source
   * array is only read, never written.
   */
  public static EditorSdk2.SubAsset[] appendSubAsset(@Nullable EditorSdk2.SubAsset[] sourceArrays, @NonNull EditorSdk2.SubAsset item) {
    return insertSubAsset(sourceArrays, item, sourceArrays != null ? sourceArrays.length : 0);
  }

  private static EditorSdk2.SubAsset[] insertSubAsset(@Nullable EditorSdk2.SubAsset[] sourceArrays,
                                                     @NonNull EditorSdk2.SubAsset item, int position) {
    if (sourceArrays == null) {
      sourceArrays = new EditorSdk2.SubAsset[0];
    }
    EditorSdk2.SubAsset[] dest = new EditorSdk2.SubAsset[sourceArrays.length + 1];
    return insertElement(sourceArrays, dest, item, position);
  }


  private static <T> T[] insertElement(@NonNull T[] sourceArrays, @NonNull T[] dest,
                                       @NonNull T item,
                                       int position) {
    if (position > sourceArrays.length + 1 || position < 0) {
      // 添加index超出范围就不添加了
      return sourceArrays;
    }
    // Example: for source [A, B], position 1 puts X at dest[1], the first loop copies A to
    // dest[0], and the second shifts B to dest[2], giving [A, X, B].
    dest[position] = item;
    for (int i = 0; i < position && i < dest.length && i < sourceArrays.length; i++) {
      dest[i] = sourceArrays[i];
    }
    for (int i = position; i < sourceArrays.length && i + 1 < dest.length; i++) {
      dest[i + 1] = sourceArrays[i];
    }
    return dest;
  }

  /**
   * Returns the first element whose assetId matches, or null when arr is null or nothing matches.
   */
  public static EditorSdk2.SubAsset findSubAssetById(EditorSdk2.SubAsset[] arr, long assetId) {
    if (arr != null) {
      for (int i = 0; i < arr.length; i++) {
        EditorSdk2.SubAsset asset = arr[i];
        if (asset.assetId == assetId) {
          return asset;
        }
      }
    }
    return null;
  }
}
