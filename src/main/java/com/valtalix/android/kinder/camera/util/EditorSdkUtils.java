/*
 * Initialises the editor SDK's native layer, pointing it at the theme and model directories from
 * StoragePaths and loading libraries through VPUtils. Failures are reported to ErrorLogger rather
 * than thrown. A missing native library gets one retry that uses the caller's libPath and handler.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.Context;
import android.util.Log;

import com.kwai.ksvideorendersdk.EditorSDKSoLoader;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.log.CustomException;
import com.valtalix.android.kinder.log.ErrorLogger;
import com.velbeno.gifshow.media.util.VPUtils;

import org.wysaid.nativePort.CGENativeLibraryLoader;

public class EditorSdkUtils {

    public static void initEditorSdk(Context context, String libPath, EditorSDKSoLoader.Handler handler) {
        try {
            EditorSdk2.ResourcePathConfig config = new EditorSdk2.ResourcePathConfig();
            config.photoMovieThemePath = StoragePaths.themeResourceDir();
            config.ylabModelDir = StoragePaths.modelDir();
            EditorSdk2Utils.initJni(context, VPUtils::loadLibrary, config);
        } catch (Exception e) {
            ErrorLogger.report(new CustomException("EditorSdk2UtilsInitJni Exception msg=" + e.getMessage()));
        } catch (UnsatisfiedLinkError ule) {
            try {
                ErrorLogger.report(new CustomException("EditorSdk2UtilsInitJni UnsatisfiedLinkError msg=" + ule.getMessage()));
                CGENativeLibraryLoader.load();
                EditorSdk2Utils.initJni(context, libPath, handler);
            } catch (Exception e2) {
                Log.d("BaseActivity", "二次初始化数据库失败: error2=" + e2.getMessage());
            }
        }
    }
}
