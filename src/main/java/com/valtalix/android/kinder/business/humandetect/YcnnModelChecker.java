/*
 * Loads a downloaded human-detection model from a storage directory into a CPU render object, then
 * scores images by their highest detection confidence. A lazily created singleton runs initModel
 * once in its constructor, and getInstance calls it again while the static modelLoaded flag stays
 * false. When the model files or directory are absent, a download of the model category is started
 * unless one is already running. Until a render object exists, getDetectValue returns -1.
 */
package com.valtalix.android.kinder.business.humandetect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwai.kscnnrenderlib.KSRenderObj;
import com.kwai.kscnnrenderlib.YCNNModelInfo;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.utils.resource.ResourceManager;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;

public class YcnnModelChecker {

    /**
     * Set true only once a render object and CPU model have been created; getInstance relies on it
     * to decide whether to retry loading.
     */
    public static boolean modelLoaded = false;
    private KSRenderObj renderObj;
    private String tag = "YcnnModelCheckManager";
    // Directories first, then ordered by name.
    private Comparator fileComparator = new Comparator<File>() {

        @Override
        public int compare(File lhs, File rhs) {
            return compareFiles(lhs, rhs);
        }

        public int compareFiles(File lFile, File rFile) {
            if (lFile.isDirectory() && rFile.isFile()) {
                return -1;
            } else if (lFile.isFile() && rFile.isDirectory()) {
                return 1;
            } else {
                return lFile.getName().compareTo(rFile.getName());
            }
        }
    };


    private YcnnModelChecker() {
        initModel();
    }

    /**
     * The first call creates the holder's instance, which loads once; later calls retry only while
     * modelLoaded is false.
     */
    public static YcnnModelChecker getInstance() {
        if (!modelLoaded) {
            InstanceHolder.instance.initModel();
        }
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static YcnnModelChecker instance = new YcnnModelChecker();
    }

    private void initModel() {
        boolean hasModel = ResourceManager.hasDownloaded(ResourceManager.Category.HUMAN_DETECT_MODEL);
        String modelDirPath = StoragePaths.humanDetectModelPath();
        // An empty path returns early without asking for a download.
        if (StringUtils.isEmpty(modelDirPath)) {
            return;
        }
        File modelDir = new File(modelDirPath);
        // If the model is not downloaded, the directory is missing or a render object already
        // exists, a download is requested when none is running, and the method returns.
        if (!hasModel || !modelDir.exists() || renderObj != null) {
            if (!ResourceManager.isCategoryResourceDownloading(ResourceManager.Category.HUMAN_DETECT_MODEL)) {
                ResourceManager.downloadCategory(ResourceManager.Category.HUMAN_DETECT_MODEL);
            }
            return;
        }
        File[] files = modelDir.listFiles();
        // listFiles gives null when the path is not a readable directory.
        if (files == null || files.length <= 0) {
            return;
        }
        boolean checkSuccess = false;

        YCNNModelInfo.YCNNModelConfig config = new YCNNModelInfo.YCNNModelConfig();
        config.model_files.clear();
        config.model_type = 24;
        config.model_sub_type = 0;
        // Sorting fixes the order in which files are added to model_files.
        Arrays.sort(files, fileComparator);
        for (File file : files) {
            // Only non-empty regular files are added, so directories and zero-length files are
            // skipped.
            if (file != null && file.exists() && file.isFile() && file.length() > 0) {
                LogManager.logWarning(tag, "init file=" + file.getAbsolutePath() + " file " + describeFile(file) + " parentFile " + describeFile(modelDir));
                config.model_files.add(file.getAbsolutePath());
                checkSuccess = true;
            }

        }
        // At least one usable file was added; otherwise a download is requested instead.
        if (checkSuccess) {
            renderObj = KSRenderObj.createRender(config);
            renderObj.createCPUModel();
            modelLoaded = true;
        } else {
            if (!ResourceManager.isCategoryResourceDownloading(ResourceManager.Category.HUMAN_DETECT_MODEL)) {
                ResourceManager.downloadCategory(ResourceManager.Category.HUMAN_DETECT_MODEL);
            }
        }
    }

    private String describeFile(File file) {
        if (file != null && file.exists()) {
            return " isDirectory=" + file.isDirectory() + " isFile=" + file.isFile();
        }
        return "";
    }

    /**
     * Returns the highest detection confidence, or 0 when nothing is detected. It returns -1 with
     * no render object, an empty path, an image that fails to decode, or any exception.
     */
    public float getDetectValue(String mPath) {
        try {
            if (renderObj == null || StringUtils.isEmpty(mPath)) {
                LogManager.logError(tag, "you need download detect model");
                if (!ResourceManager.isCategoryResourceDownloading(ResourceManager.Category.HUMAN_DETECT_MODEL)) {
                    ResourceManager.downloadCategory(ResourceManager.Category.HUMAN_DETECT_MODEL);
                }
                return -1f;
            }
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(mPath, mOptions);
            if (bitmap == null) {
                return -1f;
            }
            YCNNModelInfo.YCNNModelIn modelIn = new YCNNModelInfo.YCNNModelIn();
            modelIn.colorType = 1;
            modelIn.data_0 = bitmapToBytes(bitmap);
            // decodeFile filled outWidth and outHeight, so they match the decoded bitmap.
            modelIn.width = mOptions.outWidth;
            modelIn.height = mOptions.outHeight;
            modelIn.single_image = false;
            modelIn.normOut = 0;
            modelIn.normRotate = 270;
            renderObj.runModelBuffer(modelIn);


            YCNNModelInfo.KSTaskDetectOut out = new YCNNModelInfo.KSTaskDetectOut();
            renderObj.getTaskDetectOut(out);
            float confidence = 0.0f;
            // With detections at 0.3 and 0.8 the result is 0.8; with no detections it stays 0.0.
            for (YCNNModelInfo.KSTaskDetectInfo info : out.detects) {
                confidence = Math.max(confidence, info.confidence);
            }
            LogManager.logWarning(tag, "confidence=" + confidence);
            return confidence;
        } catch (Exception e) {
            LogManager.logException(tag, "getDetectValue failed =", e);
            return -1;
        }
    }

    /**
     * Copies the raw pixels in the bitmap's own format into a buffer sized by getByteCount. For
     * example, a 100x50 ARGB_8888 bitmap gives 20000 bytes.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        int bytes = bitmap.getByteCount();
        ByteBuffer buf = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buf);
        byte[] byteArray = buf.array();
        return byteArray;
    }
}
