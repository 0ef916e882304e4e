/*
 * Drives a Lottie animation that shows the date. The constructor resolves the JSON file, the image
 * folder and, for each non-empty mapping key, a year or month/day digit image for the date at
 * construction. preLoadResource then reads the JSON, and init gives it to the view with an image
 * delegate that swaps keyed assets for those date images. Frames are set directly from the
 * time-derived index.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.sticker;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.camera.exception.AssertException;
import com.valtalix.android.kinder.camera.model.LottieEffectConfig;
import com.valtalix.android.kinder.camera.model.StickerPositionConfig;
import com.valtalix.android.kinder.camera.util.Assertions;
import com.valtalix.android.kinder.camera.util.DateUtils;
import com.valtalix.android.kinder.camera.widget.bitmap.BitmapDecoder;

import org.wysaid.d.a_2;

public class LottieRenderItem extends RenderItem<LottieEffectConfig, LottieAnimationView> {

    private static final String TAG = "LottieRenderItem";

    private String mAnimationJsonPath;

    private String mAnimationJsonStr;

    private String mImagesPath;

    private String mYearsPaths;

    private String mNumbersPath;

    private String mYearMapKey;

    private String mMonthFirstKey;

    private String mMonthSecondKey;

    private String mDayFirstKey;

    private String mDaySecondKey;

    private String mYearImagePath;

    private String mMonthImageFirstPath;

    private String mMonthSecondPath;

    private String mDayFirstImagePath;

    private String mDaySecondImagePath;

    public LottieRenderItem(String dirPath, LottieEffectConfig config, LottieAnimationView lottieRenderView,
                            StickerPositionConfig stickerPositionConfig) throws AssertException {
        super(dirPath, config, lottieRenderView, stickerPositionConfig);
        // Frame rate and frame count must differ from zero. The JSON file and the images directory
        // must exist, and the numbers directory is checked against 14 files, before any date image
        // is resolved.
        Assertions.assertNotNull(config);
        LottieEffectConfig.DateLottieConfig dateLottieConfig = config.getDateLottieConfig();
        Assertions.assertNotNull(dateLottieConfig);

        mCompleteIndex = dateLottieConfig.getCompleteIndex();

        mFPS = dateLottieConfig.getFPS();
        Assertions.assertNotSame(mFPS, 0);

        mStartTime = dateLottieConfig.getStartTime();

        mFrameCount = dateLottieConfig.getFrameCount();
        Assertions.assertNotSame(mFrameCount, 0);

        mAnimationJsonPath = dirPath + "/date/" + dateLottieConfig.getAnimationJsonPath();
        Assertions.assertFileExists(mAnimationJsonPath);

        mImagesPath = dirPath + "/date/" + dateLottieConfig.getImagePath();
        Assertions.assertDirExists(mImagesPath);

        mYearsPaths = dirPath + "/date/" + dateLottieConfig.getYearPath();
        mNumbersPath = dirPath + "/date/" + dateLottieConfig.getNumbersPath();
        Assertions.assertDirHasFiles(mNumbersPath, 14);


        LottieEffectConfig.DateMappingConfig dateMappingConfig = dateLottieConfig.getDateMappingConfig();
        Assertions.assertNotNull(dateMappingConfig);

        mYearMapKey = dateMappingConfig.getYearMap();
        mMonthFirstKey = dateMappingConfig.getMonthFirstMap();
        mMonthSecondKey = dateMappingConfig.getMonthSecondMap();
        mDayFirstKey = dateMappingConfig.getDayFirstMap();
        mDaySecondKey = dateMappingConfig.getDaySecondMap();

        // Month and day each pick one digit file per character. For example, a month of "07" and a
        // day of "25" give 0.png, 7.png, 2.png and 5.png, while the year picks one whole file. An
        // empty or null key skips that image and its check, and the date stays fixed for this
        // item's lifetime.
        String year = DateUtils.formatYear("yyyy");
        String month = DateUtils.formatMonth("MM");
        String day = DateUtils.formatDay("dd");

        if (!TextUtils.isEmpty(mYearMapKey)) {
            mYearImagePath = mYearsPaths + "/" + year + ".png";
            Assertions.assertFileExists(mYearImagePath);
        }

        if (!TextUtils.isEmpty(mMonthFirstKey)) {
            mMonthImageFirstPath = mNumbersPath + "/" + month.charAt(0) + ".png";
            Assertions.assertFileExists(mMonthImageFirstPath);
        }

        if (!TextUtils.isEmpty(mMonthSecondKey)) {
            mMonthSecondPath = mNumbersPath + "/" + month.charAt(1) + ".png";
            Assertions.assertFileExists(mMonthSecondPath);
        }

        if (!TextUtils.isEmpty(mDayFirstKey)) {
            mDayFirstImagePath = mNumbersPath + "/" + day.charAt(0) + ".png";
            Assertions.assertFileExists(mDayFirstImagePath);
        }

        if (!TextUtils.isEmpty(mDaySecondKey)) {
            mDaySecondImagePath = mNumbersPath + "/" + day.charAt(1) + ".png";
            Assertions.assertFileExists(mDaySecondImagePath);
        }
    }

    @Override
    public boolean preLoadResource() {
        boolean isOk = true;
        try {
            // The result of a_2.a on the JSON path must be non-empty. Any exception, including a
            // failed check, is printed and turns into a false return instead of propagating.
            mAnimationJsonStr = a_2.a(mAnimationJsonPath);
            Assertions.assertNotEmpty(mAnimationJsonStr);
        } catch (Exception e) {
            isOk = false;
            e.printStackTrace();
        }
        return isOk;
    }

    @Override
    public void init() {
        // This uses the string loaded by preLoadResource, so init must follow a successful
        // preload.
        mRenderView.setAnimationFromJson(mAnimationJsonStr);

        // Each asset name is matched against the keys in a fixed order: year, month tens, month
        // units, day tens, day units, so a name equal to two keys takes the first. A null key
        // never matches, and unmatched names load from the images directory, decoded toward the
        // asset's own size.
        mRenderView.setImageAssetDelegate(asset -> {
            String fileName = asset.getFileName();
            Bitmap decodeSampledBitmap;
            //通过 asset 从代码中获取需要的 Bitmap
            if (fileName.equals(mYearMapKey)) {
                //年
                decodeSampledBitmap = BitmapDecoder.decodeSampledBitmap(mYearImagePath, asset.getWidth(), asset.getHeight());
            } else if (fileName.equals(mMonthFirstKey)) {
                //月十位
                decodeSampledBitmap = BitmapDecoder.decodeSampledBitmap(mMonthImageFirstPath, asset.getWidth(), asset.getHeight());
            } else if (fileName.equals(mMonthSecondKey)) {
                //月个位
                decodeSampledBitmap = BitmapDecoder.decodeSampledBitmap(mMonthSecondPath, asset.getWidth(), asset.getHeight());
            } else if (fileName.equals(mDayFirstKey)) {
                //日十位
                decodeSampledBitmap = BitmapDecoder.decodeSampledBitmap(mDayFirstImagePath, asset.getWidth(), asset.getHeight());
            } else if (fileName.equals(mDaySecondKey)) {
                //日个位
                decodeSampledBitmap = BitmapDecoder.decodeSampledBitmap(mDaySecondImagePath, asset.getWidth(), asset.getHeight());
            } else {
                //原样输出
                decodeSampledBitmap = BitmapDecoder.decodeSampledBitmap(
                        mImagesPath + "/" + fileName,
                        asset.getWidth(),
                        asset.getHeight());
            }
            return decodeSampledBitmap;
        });

        super.init();
    }

    @Override
    public void draw(int index) {
        // Indices beyond the frame count are held at mFrameCount, so the animation stays on its
        // end.
        index = Math.min(index, mFrameCount);
        mRenderView.setFrame(index);
    }

    @Override
    protected int calculatePictureIndex(long now, long completeTotalTime) {
        // Timing matches the frame-list item. For example, 120 frames at 30 fps with a
        // completeTotalTime of 10000 and a start of -1 begin at 6.0 s.
        double startTime = mStartTime;
        //表示最后一帧播放结束
        if (startTime == -1) {
            //计算开始播:(完成时间 - 播放总时长) / 1000
            startTime = ((completeTotalTime - mFrameCount * 1000.0f / mFPS) / 1000.0f);
        }
        double frame = (now - startTime * 1000) / 1000 * mFPS;
        return (int) frame;
    }

    @Override
    public void release() {

    }

    @Override
    public void onShowEnd() {
        super.onShowEnd();
        // Rewinds to the first frame after the base class hides the view.
        mRenderView.setFrame(0);
    }
}
