/*
 * Sticker manager for camera magic effects. Body and KD stickers load a downloaded effect package
 * into the WesterosService bound to the activity, while date and text stickers go to the render
 * service as Lottie and frame-list effects. After attachView it follows device orientation and
 * capture ratio, reapplying the active body sticker when the ratio changes so the ratio-specific
 * params file is chosen. release must follow attachView to remove both listeners from their
 * singletons.
 */
package com.valtalix.android.kinder.camera.sticker.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.valtalix.android.kinder.camera.helper.followshot.FollowShotHelper;
import com.valtalix.android.kinder.camera.helper.orientation.OrientationListener;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.lifecycle.ActivityLifeCycleService;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.WesterosService;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.util.ToastHelper;

import java.io.File;
import java.util.List;

public class MagicStickerManager extends BaseStickerManager implements StickerEngine {

    /**
     * Created in attachView; resetCameraHelper dereferences it, so that method needs attachView to
     * have run.
     */
    private FollowShotHelper cameraHelper;

    /**
     * 监听屏幕方向
     */
    private OrientationListener.OrientationCallback orientationListener = new OrientationListener.OrientationCallback() {
        @Override
        public void onOrientationChanged(int orientation) {
            if (renderService != null) {
                // 目前只关注横竖屏
                int displayOrientation = orientation == 0 ? 0 : 1;
                MagicStickerManager.this.orientation = displayOrientation;
                renderService.setDisplayOrientation(displayOrientation);
            }
        }
    };

    private ResolutionRatioService.OnResolutionRatioChangeListener resolutionListener = new ResolutionRatioService.OnResolutionRatioChangeListener() {
        @Override
        public void onResolutionRatioChange(int resolutionRatio) {
            // Runs showSticker on the active body sticker, which finds it downloaded and reloads
            // it with the params file for the new ratio, using the context stored by attachView.
            if (MagicStickerManager.this.bodyEntity != null) {
                showSticker(context, MagicStickerManager.this.bodyEntity);
            }
        }
    };

    MagicStickerManager() {
    }

    /** The magic effects of this build carry no sound, so there is none to control. */
    @Override
    public AudioController getAudioController() {
        return null;
    }

    @Override
    public void attachView(Context activityContext, RelativeLayout parentView) {
        // The base attach runs first so renderService exists before either listener can fire.
        super.attachView(activityContext, parentView);

        cameraHelper = new FollowShotHelper();

        OrientationListener.getInstance().addListener(orientationListener);
        ResolutionRatioService.getInstance().registerChangeListener(resolutionListener);
    }

    @Override
    protected void onStickerListChanged(List<StickerEntity> stickerList, boolean isRelease) {
    }

    @Override
    public boolean onApplySticker(Context context, StickerEntity stickerEntity) {
        boolean result = true;

        // A non-empty title is toasted on every apply, including reapplies after a ratio change.
        String hintInfo = stickerEntity.getTitle();
        if (!TextUtils.isEmpty(hintInfo)) {
            ToastHelper.showToastWithMode(hintInfo, true);
        }

        // The first matching type in body, date, text, KD order decides; an entity of none of
        // these types counts as applied.
        if (stickerEntity.isBodyType()) {
            result = loadMagic(context, stickerEntity, true);
        } else if (stickerEntity.isDateType()) {
            result = applyDateEffect(context, stickerEntity);
        } else if (stickerEntity.isTextType()) {
            result = applyTextEffect(context, stickerEntity);
        } else if (stickerEntity.isKDType()) {
            result = applyKDEffect(context, stickerEntity);
        }

        return result;
    }

    @Override
    public boolean onRemoveSticker(Context context, StickerEntity stickerEntity) {
        boolean result = true;

        // Each branch reloads its effect with null, which clears it.
        if (stickerEntity.isBodyType()) {
            result = loadMagic(context, null, true);
        } else if (stickerEntity.isDateType()) {
            result = applyDateEffect(context, null);
        } else if (stickerEntity.isTextType()) {
            result = applyTextEffect(context, null);
        } else if (stickerEntity.isKDType()) {
            result = applyKDEffect(context, null);
        }

        return result;
    }

    /**
     * 加载特效
     */
    private boolean loadMagic(Context context, StickerEntity stickerEntity, boolean clearActiveList) {
        if (clearActiveList) {
            resetCameraHelper();
        }
        WesterosService westerosService = getWesterosService(context);
        if (westerosService == null) {
            return false;
        }

        String[] pathInfo = getMagicInfoForPath(context, stickerEntity);

        String magicsPath = pathInfo[0];
        String paramsPath = pathInfo[1];

        westerosService.loadMagicEffect(stickerEntity, magicsPath, paramsPath);
        return true;
    }

    /**
     * Date and text share the overlay: showing or clearing a date effect also releases the
     * frame-list effect. Returns false before attachView.
     */
    private boolean applyDateEffect(Context context, StickerEntity stickerEntity) {
        boolean result = true;

        if (isRenderReady()) {
            if (stickerEntity == null) {
                renderService.releaseLottieListEffect();
            } else {
                renderService.showLottieRenderEffect(context, stickerEntity.getMaterialId());
            }
            renderService.releaseFrameListEffect();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Mirror of applyDateEffect: a null sticker clears the frame-list effect, and the Lottie
     * effect is always released.
     */
    private boolean applyTextEffect(Context context, StickerEntity stickerEntity) {
        boolean result = true;

        if (isRenderReady()) {
            if (stickerEntity == null) {
                renderService.releaseFrameListEffect();
            } else {
                renderService.showFrameListEffect(context, stickerEntity.getMaterialId());
            }
            renderService.releaseLottieListEffect();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Applying KD loads without resetting the helper, while removing it resets the helper like a
     * body removal; it also needs the render service even though loading goes through
     * WesterosService.
     */
    private boolean applyKDEffect(Context context, StickerEntity stickerEntity) {
        boolean result = true;

        if (isRenderReady()) {
            if (stickerEntity != null) {
                result = loadMagic(context, stickerEntity, false);
            } else {
                result = loadMagic(context, null, true);
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void release() {
        // Base teardown first, then detach from the two singletons; cameraHelper itself stays set.
        super.release();

        OrientationListener.getInstance().removeListener(orientationListener);
        ResolutionRatioService.getInstance().unRegisterChangeListener(resolutionListener);
    }

    public void resetCameraHelper() {
        if (cameraHelper.isEnabled()) {
            cameraHelper.reset();
        }
    }

    public FollowShotHelper getCameraHelper() {
        return cameraHelper;
    }

    /**
     * Maps ratio 0 to 1x1 and 1 to 3x4; any other ratio gives an empty name, which makes
     * buildParamsPath fall back to params.txt.
     */
    private static String getRatioName(int ratio) {
        switch (ratio) {
            case 0:
                return "1x1";
            case 1:
                return "3x4";
            default:
                return "";
        }
    }

    /**
     * For example, magicsPath /a with ratio 3x4 returns /a/params_3x4.txt when that file exists,
     * otherwise /a/params.txt.
     */
    private static String buildParamsPath(String magicsPath, String ratioName) {
        if (!TextUtils.isEmpty(ratioName)) {
            String paramsFileName = "params_" + ratioName + ".txt";
            File specifyParamsFile = new File(magicsPath, paramsFileName);
            if (specifyParamsFile.exists()) {
                return magicsPath + "/" + paramsFileName;
            }
        }

        return magicsPath + "/" + "params.txt";
    }

    /**
     * @return 第一个为特效目录，第二个为 params 文件路径
     */
    private String[] getMagicInfoForPath(Context context, StickerEntity entity) {
        String[] info = {"", ""};
        String localPath = null;

        if (entity != null) {
            localPath = getLocalPath(entity);
        }

        if (localPath != null && localPath.length() > 0) {
            int curResolutionRatio = ResolutionRatioService.getInstance().getCurResolutionRatio();

            String ratio = getRatioName(curResolutionRatio);

            info[0] = localPath;
            info[1] = buildParamsPath(localPath, ratio);
        }

        return info;
    }

    /**
     * Casts context to Activity, so passing any other Context throws ClassCastException; the bound
     * service is looked up twice, the first time only to test for null.
     */
    private WesterosService getWesterosService(Context context) {
        WesterosService westerosService = null;
        if (Targaryen.getService(context, ActivityLifeCycleService.class).getBindActivityLifeCycleService((Activity) context, WesterosService.class) != null) {
            westerosService = Targaryen.getService(context, ActivityLifeCycleService.class).getBindActivityLifeCycleService((Activity) context, WesterosService.class);
        }
        return westerosService;
    }
}
