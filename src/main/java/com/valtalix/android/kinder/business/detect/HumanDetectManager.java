/*
 * Loads a person-detection model from the files in a local directory and uses it to score whether
 * an image contains a person. SingletonHolder builds the single instance lazily, and getInstance
 * runs initModel again while the static isLoaded flag is false, so a model that finishes
 * downloading later is picked up on a later call. initModel either requests a category download
 * through ResourceManager and returns, or collects the directory's non-empty files in sorted order
 * into a config and creates a CPU render object. detectConfidence decodes an image, passes its raw
 * pixels to that object, and returns the highest detection confidence, or -1 when no model is
 * ready or a step fails.
 */
package com.valtalix.android.kinder.business.detect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwai.kscnnrenderlib.KSRenderObj;
import com.kwai.kscnnrenderlib.YCNNModelInfo;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.utils.resource.ResourceManager;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;

public class HumanDetectManager {

    /**
     * Set only after a render object has been created, and getInstance reads it to decide whether
     * to retry loading.
     */
    public static boolean isLoaded = false;

    private KSRenderObj renderObj;
    private String TAG = "YcnnModelCheckManager";

    private HumanDetectManager() {
        initModel();
    }

    /**
     * On the first call, loading SingletonHolder already runs initModel in the constructor, and if
     * that did not load the model, initModel runs a second time here.
     */
    public static HumanDetectManager getInstance() {
        if (!isLoaded) {
            SingletonHolder.instance.initModel();
        }
        return SingletonHolder.instance;
    }

    private void initModel() {
        boolean isAllFileExist = ResourceManager.isResourceExist(ResourceManager.Category.HUMAN_DETECT_MODEL);
        String externalDirPath = StoragePaths.humanDetectModelPath();

        if (!StringUtils.isEmpty(externalDirPath)) {
            File parentFile = new File(externalDirPath);
            // An existing render object also takes this branch, so it is never rebuilt. A download
            // is requested only when the category is not already downloading, which keeps repeated
            // calls from starting duplicate downloads.
            if (!isAllFileExist || !parentFile.exists() || renderObj != null) {
                if (!ResourceManager.isCategoryResourceDownloading(ResourceManager.Category.HUMAN_DETECT_MODEL)) {
                    ResourceManager.downloadCategory(ResourceManager.Category.HUMAN_DETECT_MODEL);
                }
                return;
            }

            File[] files = parentFile.listFiles();
            // listFiles returns null when the path is not a readable directory, and in that case
            // nothing is requested.
            if (files == null || files.length <= 0) {
                return;
            }

            YCNNModelInfo.YCNNModelConfig modelConfig = new YCNNModelInfo.YCNNModelConfig();
            modelConfig.model_files.clear();
            modelConfig.model_type = 24;
            modelConfig.model_sub_type = 0;

            // Sorting fixes the order of model_files. Directories come first, and the rest go by
            // name, so b.bin and a.bin are added as a.bin, b.bin.
            Arrays.sort(files, fileComparator);

            boolean hasModelFile = false;
            for (File file : files) {
                if (file == null || !file.exists() || !file.isFile() || file.length() <= 0) {
                    continue;
                }
                Logger.info(TAG, "init file=" + file.getAbsolutePath() + " file " + describeFile(file) + " parentFile " + describeFile(parentFile));
                modelConfig.model_files.add(file.getAbsolutePath());
                hasModelFile = true;
            }

            // When every entry was skipped, the directory holds nothing usable, so a download is
            // requested instead of creating a model.
            if (hasModelFile) {
                renderObj = KSRenderObj.createRender(modelConfig);
                renderObj.createCPUModel();
                isLoaded = true;
            } else {
                if (!ResourceManager.isCategoryResourceDownloading(ResourceManager.Category.HUMAN_DETECT_MODEL)) {
                    ResourceManager.downloadCategory(ResourceManager.Category.HUMAN_DETECT_MODEL);
                }
            }
        }
    }

    /**
     * Returns an empty string for null or missing files, so the log line still builds.
     */
    private String describeFile(File file) {
        boolean exists = false;
        if (file != null) {
            exists = file.exists();
        }
        return exists ? " isDirectory=" + file.isDirectory() + " isFile=" + file.isFile() : "";
    }

    private Comparator fileComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareFiles((File) o1, (File) o2);
        }

        public int compareFiles(File f1, File f2) {
            // Mixed pairs put directories first. Any other pair is compared with String.compareTo,
            // which is case-sensitive, so "B" sorts before "a".
            if (f1.isDirectory() && f2.isFile()) {
                return -1;
            } else if (f1.isFile() && f2.isDirectory()) {
                return 1;
            } else {
                return f1.getName().compareTo(f2.getName());
            }
        }
    };

    /**
     * 返回图片中人的最大置信度
     * 模型未加载或出错时返回-1
     */
    public float detectConfidence(String imagePath) {
        try {
            if (renderObj == null || StringUtils.isEmpty(imagePath)) {
                Logger.warn(TAG, "you need download detect model");
                if (!ResourceManager.isCategoryResourceDownloading(ResourceManager.Category.HUMAN_DETECT_MODEL)) {
                    ResourceManager.downloadCategory(ResourceManager.Category.HUMAN_DETECT_MODEL);
                }
                return -1;
            }

            // 解码bitmap参数
            BitmapFactory.Options opt = new BitmapFactory.Options();

            // decodeFile also writes outWidth and outHeight into opt. No sampling is set, so these
            // match the decoded bitmap and serve as the input size below.
            Bitmap frameBitmap = BitmapFactory.decodeFile(imagePath, opt);

            if (frameBitmap == null) {
                return -1;
            }

            YCNNModelInfo.YCNNModelIn ycnnModelIn = new YCNNModelInfo.YCNNModelIn();
            ycnnModelIn.colorType = 1;
            ycnnModelIn.data_0 = bitmapToBytes(frameBitmap);
            ycnnModelIn.width = opt.outWidth;
            ycnnModelIn.height = opt.outHeight;
            ycnnModelIn.single_image = false;
            ycnnModelIn.normOut = 0;
            ycnnModelIn.normRotate = 270;
            renderObj.runModelBuffer(ycnnModelIn);

            // 前向计算结果获取
            YCNNModelInfo.KSTaskDetectOut ksTaskDetectOut = new YCNNModelInfo.KSTaskDetectOut();
            renderObj.getTaskDetectOut(ksTaskDetectOut);
            // Starting from 0 means an image with no detections scores 0 rather than -1, which
            // keeps "nothing found" separate from "could not run".
            float confidence = 0;
            for (YCNNModelInfo.KSTaskDetectInfo taskDetectInfo : ksTaskDetectOut.detects) {
                confidence = Math.max(confidence, taskDetectInfo.confidence);
            }

            Logger.info(TAG, "confidence=" + confidence);

            return confidence;
        } catch (Exception e) {
            // Any exception from decoding or from the model is logged and ends in the -1 below.
            Logger.error(TAG, "getDetectValue failed =", e);
        }

        return -1;
    }

    public static class SingletonHolder {
        /**
         * The JVM creates this instance when getInstance first touches the holder, and class
         * initialization is thread-safe.
         */
        private static HumanDetectManager instance = new HumanDetectManager();
    }


    /**
     * Copies the pixels in the bitmap's own format into an array of exactly getByteCount bytes.
     * For example, a 100x50 ARGB_8888 bitmap gives 20000 bytes, and array() returns the buffer's
     * backing array without another copy.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        int bytes = bitmap.getByteCount();
        ByteBuffer buf = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buf);
        byte[] byteArray = buf.array();
        return byteArray;
    }

}
