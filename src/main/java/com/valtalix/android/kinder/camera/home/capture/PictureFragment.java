/*
 * Displays a captured photo delivered by a CapturePictureEvent and, on save, writes it as a JPEG
 * and returns it to the hosting activity. A state-0 event runs showCapture, which draws stickers,
 * may rotate, may watermark, shows the bitmap and picks a fresh coverPath. The save click starts a
 * spinner on the main thread, then writes the file and commits configs on an io thread. Back on
 * the main thread it marks the save done and finishes the activity with the result. The back
 * button posts a state-2 event, which onCapturePicture handles by clearing the preview.
 */
package com.valtalix.android.kinder.camera.home.capture;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.edit.model.MultiplePhotosProject;
import com.valtalix.android.kinder.business.publish.model.AtlasInfo;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.event.CapturePictureEvent;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.data.model.BeautifyConfig;
import com.valtalix.android.kinder.camera.manager.data.model.DeformConfig;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PictureFragment extends BaseFragment {

    @BindView(R.id.iv_picture)
    ImageView vPicture;
    @BindView(R.id.left_btn)
    View vBack;
    @BindView(R.id.right_btn)
    View vSavePicture;
    @BindView(R.id.iv_save_loading)
    ImageView vSaveLoading;

    /**
     * Cleared by each state-0 event and set after the first successful save. Once it is true,
     * later clicks skip the spinner and the write but still return the result.
     */
    private boolean isSaving;
    /**
     * The watermarked image that is shown on screen and later compressed to coverPath.
     */
    private Bitmap bitmap;
    /**
     * Holds a new path for each capture. The save step writes only while no file exists at this
     * path.
     */
    private String coverPath;
    private ObjectAnimator loadingAnimator;
    private ObjectAnimator secondAnimator;
    private ObjectAnimator thirdAnimator;


    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetSaveState();
        setupViews();
        bindClicks();
    }

    /**
     * Brings the save button back in place of the spinner and resets the spinner's rotation to 0.
     */
    private void resetSaveState() {
        vSaveLoading.setRotation(0);
        ViewUtils.hide(vSaveLoading);
        ViewUtils.show(vSavePicture);
    }

    private void setupViews() {
    }

    private void bindClicks() {
        // Back posts a state-2 event with no bitmap, which onCapturePicture treats like state 1.
        RxView.clicks(vBack)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> EventBus.getDefault().post(new CapturePictureEvent(2, null, false, -1, -1, null)));

        RxView.clicks(vSavePicture)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .doOnNext(o -> {
                    // This step is still on the main thread, so the spinner starts before the
                    // write moves to the io thread.
                    if (!isSaving) {
                        startSaveAnimation();
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(o -> {
                    // The existence check keeps a click after a completed write from writing
                    // again. An IOException from saveBitmapToFile reaches doOnError below.
                    if (!isSaving && !TextUtils.isEmpty(coverPath)) {
                        if (!new File(coverPath).exists()) {
                            saveBitmapToFile();
                            commitConfigs();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    // A partly written file would make the next click skip the write.
                    if (!TextUtils.isEmpty(coverPath)) {
                        new File(coverPath).delete();
                    }
                    ToastHelper.showToastById(R.string.save_picture_error);
                    stopLoadingAnimator();
                    // retry() below then resubscribes to the clicks, so the restored save button
                    // works again after a failure.
                    resetSaveState();
                })
                .retry()
                .subscribe(o -> {
                    // Only the first success flips the flag. onSaveSuccess has no body.
                    if (!isSaving) {
                        isSaving = true;
                        onSaveSuccess();
                    }
                    // This is reached even when isSaving was already true; no write happened then,
                    // and the existing file at coverPath is returned.
                    returnAtlasResult(coverPath);
                }, throwable -> {
                    ToastHelper.showToastById(R.string.save_picture_error);
                    stopLoadingAnimator();
                    resetSaveState();
                });
    }

    @Override
    protected boolean shouldOpenRealm() {
        return true;
    }

    /**
     * Packs the saved file as a one-picture atlas: the same path serves as cover, picture and done
     * picture, and its pixel size goes into one ImagePieceInfo. The result is set to RESULT_OK and
     * the activity finishes. Nothing is delivered when the fragment has no activity.
     */
    private void returnAtlasResult(String filePath) {
        Intent data = new Intent();
        AtlasInfo atlasInfo = new AtlasInfo();
        atlasInfo.mCoverFilePath = filePath;
        atlasInfo.mPictureFiles = new ArrayList<>(1);
        atlasInfo.mDonePictures = new ArrayList<>(1);
        atlasInfo.mPictureInfos = new ArrayList<>(1);
        File destFile = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so outWidth and outHeight are filled without decoding the
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        MultiplePhotosProject.ImagePieceInfo imageInfo = new MultiplePhotosProject.ImagePieceInfo(destFile.getName(), 0, options.outWidth, options.outHeight, options.outWidth, options.outHeight);
        atlasInfo.mPictureFiles.add(filePath);
        atlasInfo.mDonePictures.add(filePath);
        atlasInfo.mPictureInfos.add(imageInfo);
        data.putExtra("atlas_info", atlasInfo.toJson());
        // The STREAM extra points at the folder that holds the cover, not at the file itself.
        data.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(atlasInfo.mCoverFilePath).getParentFile()));
        data.putExtra("cover_path", atlasInfo.mCoverFilePath);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    private void onSaveSuccess() {
    }

    private void commitConfigs() {
        BeautifyConfig.commitBeautifyData();
        DeformConfig.commitDeformData();
    }

    /**
     * resolutionRatio is checked before orientationType. Ratio 0 gives FIT_START with a 65dp top
     * margin, orientation 0 gives FIT_START with no offset, ratio 1 gives FIT_START with 100dp
     * padding, and any other case gives FIT_CENTER.
     */
    private void showCapture(Bitmap pic, boolean isHighProfile, int orientationType, int resolutionRatio) {
        bitmap = applyWatermark(pic, orientationType, isHighProfile);
        vPicture.setImageBitmap(bitmap);

        coverPath = StoragePaths.newJpgPath();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vPicture.getLayoutParams();
        int topMargin = 0;
        int bottomPadding = 0;
        if (resolutionRatio == 0) {
            vPicture.setScaleType(ImageView.ScaleType.FIT_START);
            topMargin = ScreenUtils.dpToPx(mActivity, 65F);
        } else if (orientationType == 0) {
            vPicture.setScaleType(ImageView.ScaleType.FIT_START);
        } else if (resolutionRatio == 1) {
            vPicture.setScaleType(ImageView.ScaleType.FIT_START);
            bottomPadding = ScreenUtils.dpToPx(mActivity, 100F);
        } else {
            vPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Margin and padding are set on every call, so a value from an earlier capture is reset to
        // 0 when the current case needs none.
        params.topMargin = topMargin;
        vPicture.setLayoutParams(params);
        // bottomPadding goes into setPadding's second argument, which is the top padding.
        vPicture.setPadding(0, bottomPadding, 0, 0);
    }

    /**
     * Draws the stickers straight onto the given bitmap, so that bitmap must be mutable, because a
     * Canvas on an immutable bitmap throws. The method returns either the same bitmap or, when
     * rotated, a new one after recycling the input.
     */
    private Bitmap applyWatermark(Bitmap bitmap, int orientationType, boolean isHighProfile) {
        Canvas canvas = new Canvas(bitmap);
        BaseStickerManager stickerManager = BaseStickerManager.getManager(false);
        stickerManager.draw(canvas);

        if (orientationType != 0) {
            Matrix matrix = new Matrix();
            // The bitmap is turned 90 degrees counterclockwise, then scaled by width over height.
            // For example, a 720x1280 frame (ratio 0.5625) becomes 1280x720 and then about
            // 720x405.
            matrix.postRotate(-90);
            float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
            matrix.postScale(ratio, ratio);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = result;
        }

        Canvas input = new Canvas(bitmap);
        // The watermark is drawn at the top-left corner without scaling, using the resource that
        // isHighProfile selects. Its bitmap is recycled once drawn.
        if (Targaryen.getService(mActivity, IDataService.class).sharedPreferences(mActivity).getWaterMarkStatus()) {
            int mark_res = isHighProfile ? R.drawable.watermark_1440x2560 : R.drawable.watermark_720x1280;
            Bitmap markBitmap = BitmapFactory.decodeResource(getResources(), mark_res);
            input.drawBitmap(markBitmap, 0, 0, new Paint());

            markBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * The file is created before the bitmap is checked, so a null or recycled bitmap leaves an
     * empty file at coverPath. The JPEG is written at quality 85, and the stream is closed even if
     * compress throws.
     */
    private String saveBitmapToFile() throws IOException {
        File file = new File(coverPath);
        if (!file.exists()) {
            file.createNewFile();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        }
        return file.getAbsolutePath();
    }

    private void startSaveAnimation() {
        // Cancels any running spinner first, so repeated calls never leave two animators on the
        // view.
        stopLoadingAnimator();

        ViewUtils.show(vSaveLoading);
        ViewUtils.hide(vSavePicture);
        loadingAnimator = ObjectAnimator.ofFloat(vSaveLoading, "rotation", 0, 360);
        loadingAnimator.setDuration(300);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.start();
    }

    private void stopLoadingAnimator() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }

    private void stopSecondAnimator() {
        if (secondAnimator != null) {
            secondAnimator.cancel();
            secondAnimator = null;
        }
    }

    private void stopThirdAnimator() {
        if (thirdAnimator != null) {
            thirdAnimator.cancel();
            thirdAnimator = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The animators are cancelled before the views are released, so none keeps running on a
        // detached view.
        stopLoadingAnimator();
        stopSecondAnimator();
        stopThirdAnimator();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCapturePicture(CapturePictureEvent event) {
        // State 0 is a new capture, and states 1 and 2 clear the preview and restore the save
        // button. Other states are ignored.
        switch (event.state) {
            case 0:
                isSaving = false;
                showCapture(event.bitmap, event.highQuality, event.orientationType, event.mResolutionRatio);
                break;
            case 1:
            case 2:
                resetSaveState();
                vPicture.setImageResource(0);
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                break;
            default:
                break;
        }
    }
}
