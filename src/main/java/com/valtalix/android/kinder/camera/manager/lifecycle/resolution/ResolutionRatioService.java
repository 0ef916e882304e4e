/*
 * Holds the camera preview's aspect-ratio mode in one lazily created shared instance and restyles
 * registered UI items to match it. A caller requests a mode through init or switchPreviewMode;
 * both compute the preview frame's size and its top and bottom bands from the screen size, publish
 * the size to the data service and resize the stickers. switchPreviewMode also shows the mask and
 * asks the bound WesterosService to apply the ratio. The mode that listeners see changes only when
 * the camera reports a first frame to the callback installed by registerMaskView, which notifies
 * every listener and hides the mask 650 ms later. The nested ResolutionRatioChangeItem subclasses
 * each wrap one view or adapter and, on a change, swap a resource picked by a _1x1 or _4x3 name
 * suffix or recompute a margin, height or flag.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.resolution;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.util.AnimatorUtils;
import com.valtalix.android.kinder.camera.util.DeviceFingerprintUtils;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.lifecycle.ActivityLifeCycleService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.WesterosService;
import com.valtalix.android.kinder.camera.widget.GridGuideView;
import com.valtalix.android.kinder.camera.widget.RoundProgressBtn;
import com.valtalix.android.kinder.camera.widget.mvseekbar.HomeMvSeekBar;
import com.valtalix.android.kinder.camera.widget.mvseekbar.MvSeekBar;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;
import com.valtalix.android.kinder.camera.widget.wheelview.WheelView;
import com.valtalix.android.kinder.camera.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分辨率(正方形,4:3)切换服务
 * <p>
 * 分辨率模式: 0 = 1:1, 1 = 4:3, 2 = 全屏, 3 = 16:9
 */

public class ResolutionRatioService {
    private static final String TAG = "ResolutionRatioService";
    /**
     * Treated as dp: HomeMvSeekBarResolutionRatioChangeItem adds 48 to it and converts the sum
     * with dpToPx, so on a screen where 1 dp is 3 px the subtracted amount is 540 px.
     */
    public static final int FUNCTION_MARGIN_BOTTOM = 132;
    /**
     * Added as raw pixels, not converted from dp, to the top band in modes 0 and 1, and only when
     * ScreenUtils.isFullScreen() is true.
     */
    public static final int NOTCH_AREA_HEIGHT = 108;

    /**
     * Mode that listeners were last told about and that getCurResolutionRatio returns; it starts
     * at 2 and is advanced only inside the first-frame callback, after the listeners have run.
     */
    private int mResolutionRatioMode = 2;
    /**
     * Mode last requested by init or switchPreviewMode; while it differs from
     * mResolutionRatioMode, a change is waiting for the next camera first frame.
     */
    private int mPendingResolutionRatioMode = 2;

    // 当前事件监听
    private List<OnResolutionRatioChangeListener> mOnResolutionRatioChangeListeners = new ArrayList<>();

    /**
     * Set only by startAnimator, and cancelled and cleared by cancelAnimator, which dispose calls.
     */
    private ValueAnimator mTopAnimator;
    private ValueAnimator mBottomAnimator;
    /**
     * Cover over the preview: switchPreviewMode shows it, the first-frame callback hides it, and
     * startAnimator gives it the same top and bottom margins as the content view.
     */
    private View mMaskView;
    /**
     * View whose margins startAnimator animates; its parent is searched for the top and bottom
     * band views.
     */
    private View mContentView;
    private View mGuideLineView;

    /**
     * Shared instance; dispose clears its views and listeners but keeps this object and both mode
     * fields.
     */
    private static ResolutionRatioService sResolutionRatioService;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test keeps two threads that both saw null from building two instances.
     */
    public static ResolutionRatioService getInstance() {
        if (sResolutionRatioService == null) {
            synchronized (ResolutionRatioService.class) {
                if (sResolutionRatioService == null) {
                    sResolutionRatioService = new ResolutionRatioService();
                }
            }
        }
        return sResolutionRatioService;
    }

    /**
     * Returns the applied mode, not the pending one, so right after switchPreviewMode it still
     * reports the old mode until the next first frame arrives.
     */
    public int getCurResolutionRatio() {
        return mResolutionRatioMode;
    }

    private ResolutionRatioService() {
    }

    /**
     * 注册预览内容与遮罩,首帧到达后分发分辨率变化并隐藏遮罩
     *
     * @param view     真实的预览大小空间
     * @param maskView 遮罩层
     */
    public void registerMaskView(Activity activity, View view, View maskView) {
        // Both fields are read when the callback fires, not captured now, so a later
        // registerMaskView or dispose changes which mask the callback uses or turns it into a
        // no-op.
        mContentView = view;
        mMaskView = maskView;
        // Only the first-frame hook does work; the open-duration hook is left empty.
        CameraController.CameraPrepareListener callback = new CameraController.CameraPrepareListener() {
            @Override
            public void onCameraPrepareOpen(long duration) {
            }

            @Override
            public void onReceivedFirstFrame(long time, long interval) {
                if (mMaskView != null) {
                    // The dispatch is posted to the mask view's queue so the listeners' layout
                    // changes run on the thread that owns that view rather than inside the camera
                    // callback.
                    mMaskView.post(() -> {
                        // Only a real change is sent: with current 2 and pending 0 every listener
                        // gets 0, but a switch back to 2 before the frame leaves both at 2 and
                        // nothing is sent. Listeners run before the current mode is updated, so
                        // getCurResolutionRatio still returns the old mode inside them.
                        if (mPendingResolutionRatioMode != mResolutionRatioMode) {
                            dispatchResolutionRatioChange(mPendingResolutionRatioMode);
                            mResolutionRatioMode = mPendingResolutionRatioMode;
                        }
                    });
                }

                if (mMaskView != null) {
                    // The hide is scheduled on every first frame, not only after a switch, so the
                    // mask also clears after an ordinary camera start.
                    mMaskView.postDelayed(() -> ViewUtils.hide(mMaskView), 650);
                }
            }
        };

        // Installs the callback on the camera service of the WesterosService bound to this
        // activity; without this call no first frame ever moves the pending mode into the current
        // one.
        Targaryen.getService(activity, ActivityLifeCycleService.class)
                .getBindActivityLifeCycleService(activity, WesterosService.class)
                .getCameraService().setOnCameraInitTimeCallback(callback);
    }

    /**
     * Optional; when set, startAnimator moves its top and bottom margins along with the content.
     */
    public void setGuideLineView(GridGuideView guideLineView) {
        mGuideLineView = guideLineView;
    }

    /**
     * 注册前,设置预览大小
     *
     * @param resolution 分辨率模式
     */
    public void init(Context context, int resolution) {
        // Only the pending mode is set; no mask is shown and the camera is not told, so listeners
        // hear of the mode at the first frame after registerMaskView has installed its callback.
        mPendingResolutionRatioMode = resolution;
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);

        // top and bottom are the pixel bands above and below the preview frame; size is the
        // frame's own width and height and stays full screen for an unknown mode.
        float top = 0;
        float bottom = 0;
        int[] size = new int[]{w, h};

        // The offsets here match switchPreviewMode for modes 0 to 3. Mode 3 centers the 16:9
        // frame, so the stickers are sized to the frame height.
        switch (resolution) {
            case 0: // 1:1
                // With a 1080 x 2340 screen where 65 dp is 195 px and isFullScreen is true, top =
                // 108 + 195 = 303 and bottom = 2340 - 1080 - 303 = 957, leaving a 1080 px square.
                top += (ScreenUtils.isFullScreen() ? NOTCH_AREA_HEIGHT : 0) + ScreenUtils.dpToPx(context, 65);
                size[0] = w;
                size[1] = w;
                bottom += h - w;
                bottom -= top;
                break;
            case 1: // 4:3
                size[0] = w;
                // In the same example the frame is 1440 px tall; w * 4 / 3 below is integer
                // arithmetic, so bottom = 2340 - 1440 - 108 = 792.
                size[1] = (int) (w * 4 / 3f);
                bottom += (h - w * 4 / 3);
                top += ((ScreenUtils.isFullScreen() ? NOTCH_AREA_HEIGHT : 0));
                bottom -= top;
                break;
            case 2: // 全屏
                // Full screen: both bands stay 0, so the sticker area is the whole screen.
                size[0] = w;
                size[1] = h;
                break;
            case 3: // 16:9
                size[0] = w;
                size[1] = (int) (w * 16 / 9f);
                // The frame is centred: with w = 1000 and h = 2340, w * 16 / 9 is 1777 in
                // integers, top = 563 / 2 = 281, and bottom = 2340 - 1777.78 - 281 = 281.22, so
                // the leftover fraction lands in the bottom band.
                top += (h - w * 16 / 9) / 2;
                bottom = (h - w * 16 / 9f) - top;
                break;
            // Any other value keeps the full-screen size and zero bands.
            default:
                break;
        }
        // Publishes the frame size, then gives the sticker manager a w by (h - top - bottom) area
        // offset by top; in the 4:3 example that is 1080 x 1440 at 108.
        Targaryen.getService(context, IDataService.class).globalData().setPictureViewSize(size);
        Log.d(TAG, "init(): w = " + w + " h = " + h + " resolution=" + mPendingResolutionRatioMode + " topHeight= " + top + " bottom= " + bottom);
        // 动态贴纸通知大小
        BaseStickerManager.getManager(false).resize(new int[]{w, (int) (h - top - bottom)}, (int) top);
    }

    /**
     * If an item of the same class wrapping the same view object is already registered, only its
     * resource name is replaced and the current mode reapplied, so no duplicate is added.
     * Otherwise the new item is added and applied at once with the current, not pending, mode.
     */
    public ResolutionRatioService registerChangeItem(ResolutionRatioChangeItem resolutionRatioChangeItem) {
        for (OnResolutionRatioChangeListener item : mOnResolutionRatioChangeListeners) {
            // Matching uses the exact class and view identity, so a ColorResolutionRatioChangeItem
            // and a TextViewWithShadowResolutionRatioChangeItem on the same TextView are kept as
            // two entries.
            if (item.getClass().equals(resolutionRatioChangeItem.getClass())
                    && item instanceof ResolutionRatioChangeItem
                    && (((ResolutionRatioChangeItem) item).mView == resolutionRatioChangeItem.mView)) {
                ((ResolutionRatioChangeItem) item).mResourceName = resolutionRatioChangeItem.mResourceName;
                // Returns on the first match, so at most one existing entry is updated.
                item.onResolutionRatioChange(mResolutionRatioMode);
                return this;
            }
        }
        mOnResolutionRatioChangeListeners.add(resolutionRatioChangeItem);
        if (resolutionRatioChangeItem != null) {
            resolutionRatioChangeItem.onResolutionRatioChange(mResolutionRatioMode);
        }
        return this;
    }

    /**
     * ResolutionRatioChangeItem 删除
     */
    public ResolutionRatioService unRegisterChangeItem(ResolutionRatioChangeItem resolutionRatioChangeItem) {
        // None of the item classes shown override equals, so only the very instance that was added
        // is removed.
        mOnResolutionRatioChangeListeners.remove(resolutionRatioChangeItem);
        // The item is reset to the full-screen look (mode 2) whatever the current mode, so the
        // view is not left styled for 1:1 or 4:3.
        resolutionRatioChangeItem.onResolutionRatioChange(2);
        return this;
    }

    /**
     * Adds without any duplicate check or immediate call; a listener added twice is notified twice
     * per change, and it first hears a mode at the next dispatch.
     */
    public ResolutionRatioService registerChangeListener(OnResolutionRatioChangeListener listener) {
        mOnResolutionRatioChangeListeners.add(listener);
        return this;
    }

    /**
     * Like registerChangeItem's match branch but never adds, and it keeps scanning, so every
     * matching entry gets the new resource name and the current mode.
     */
    public ResolutionRatioService updateChangeItem(ResolutionRatioChangeItem resolutionRatioChangeItem) {
        for (OnResolutionRatioChangeListener item : mOnResolutionRatioChangeListeners) {
            if (item.getClass().equals(resolutionRatioChangeItem.getClass())
                    && item instanceof ResolutionRatioChangeItem
                    && (((ResolutionRatioChangeItem) item).mView == resolutionRatioChangeItem.mView)) {
                ((ResolutionRatioChangeItem) item).mResourceName = resolutionRatioChangeItem.mResourceName;
                item.onResolutionRatioChange(mResolutionRatioMode);
            }
        }
        return this;
    }

    public ResolutionRatioService unRegisterChangeListener(OnResolutionRatioChangeListener listener) {
        // Removal by equals on the listener; items are reset by unRegisterChangeItem, plain
        // listeners here are not called.
        mOnResolutionRatioChangeListeners.remove(listener);
        return this;
    }

    /**
     * 切换分辨率大小
     *
     * @param resolution 分辨率模式
     */
    public void switchPreviewMode(Context context, int resolution) {
        // Only the pending mode is set here. The current mode changes on the next first frame seen
        // by the callback in registerMaskView. A call with a mode that is already pending does
        // nothing, so the mask, the camera update and the sticker resize run once per switch.
        if (mPendingResolutionRatioMode != resolution) {    // 期望的分辨率尚未创建
            // Setting the pending mode first makes a repeated call with the same mode fall through
            // the guard above.
            mPendingResolutionRatioMode = resolution;

            // 正在变化时,先用图片盖住视频
            ViewUtils.show(mMaskView);
            int w = ScreenUtils.getScreenWidth(context);
            int h = ScreenUtils.getScreenHeight(context);
            float top = 0;
            float bottom = 0;
            int[] size = new int[]{w, h};
            switch (resolution) {
                case 0: // 1:1
                    top += ScreenUtils.dpToPx(context, 65) + (ScreenUtils.isFullScreen() ? NOTCH_AREA_HEIGHT : 0);
                    size[0] = w;
                    size[1] = w;
                    bottom += h - w;
                    bottom -= top;
                    break;
                case 1: // 4:3
                    size[0] = w;
                    size[1] = (int) (w * 4 / 3f);
                    bottom += (h - w * 4 / 3f);
                    top += ((ScreenUtils.isFullScreen() ? NOTCH_AREA_HEIGHT : 0));
                    bottom -= top;

                    break;
                case 2: // 全屏
                    size[0] = w;
                    size[1] = h;
                    break;
                case 3: // 16:9
                    size[0] = w;
                    size[1] = (int) (w * 16 / 9f);
                    top += (h - w * 16 / 9) / 2;
                    bottom = (h - w * 16 / 9f) - top;
                    break;
                default:
                    break;
            }
            Targaryen.getService(context, IDataService.class).globalData().setPictureViewSize(size);
            Log.d(TAG, "switchPreviewMode(): w = " + w + " h = " + h + " resolution=" + mPendingResolutionRatioMode + " topHeight= " + top + " bottom= " + bottom);

            // The context is cast to Activity, so this method must be given an Activity or the
            // cast throws ClassCastException.
            WesterosService westerosService = Targaryen.getService(context, ActivityLifeCycleService.class)
                    .getBindActivityLifeCycleService((Activity) context, WesterosService.class);
            // Without a bound WesterosService the camera is not updated, but the size, the sticker
            // resize and the shown mask still take effect.
            if (westerosService != null) {
                // MV effects are turned off before the new ratio is handed over.
                westerosService.disableMVEffects();
                westerosService.updateResolutionRatio(context, resolution);
            }

            // 动态贴纸通知大小
            BaseStickerManager.getManager(false).resize(new int[]{w, (int) (h - top - bottom)}, (int) top);
        }
    }

    /**
     * 释放资源
     */
    public void dispose() {
        // Nulling the views makes a later first-frame callback skip both the dispatch and the
        // hide.
        mContentView = null;
        mMaskView = null;
        mGuideLineView = null;
        cancelAnimator();
        // Listeners are dropped without being reset, unlike unRegisterChangeItem.
        mOnResolutionRatioChangeListeners.clear();
    }

    /**
     * 取消动画
     */

    private void cancelAnimator() {
        // Each animator is cancelled before its field is cleared, so a running animation stops
        // touching the views.
        if (mTopAnimator != null) {
            mTopAnimator.cancel();
            mTopAnimator = null;
        }
        if (mBottomAnimator != null) {
            mBottomAnimator.cancel();
            mBottomAnimator = null;
        }

    }

    // 开始动画
    private void startAnimator(float top, float bottom) {
        // The band views are looked up by id among the content view's siblings; either may be
        // absent, which the update listeners allow for.
        View topMask = ((ViewGroup) mContentView.getParent()).findViewById(R.id.top);
        View bottomMask = ((ViewGroup) mContentView.getParent()).findViewById(R.id.bottom);

        // Animations start from the content's current margins, so a new run continues from
        // wherever a previous one stopped; the content's layout params must be MarginLayoutParams.
        ViewGroup.MarginLayoutParams mlParam = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        int curTop = mlParam.topMargin;
        int curBottom = mlParam.bottomMargin;

        // One value drives four things per frame: the content's top margin, the top band's height,
        // the mask's top margin and the guide line's top margin.
        mTopAnimator = ValueAnimator.ofFloat(curTop, top);
        mTopAnimator.addUpdateListener(animator -> {
            ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
            float animatorValue = (float) animator.getAnimatedValue();
            contentParams.topMargin = (int) animatorValue;
            mContentView.setLayoutParams(contentParams);
            if (topMask != null) {
                ViewGroup.MarginLayoutParams topMaskParams = (ViewGroup.MarginLayoutParams) topMask.getLayoutParams();
                topMaskParams.height = (int) animatorValue;
                topMask.setLayoutParams(topMaskParams);
            }
            {
                // The mask is not null-checked here, unlike the top band and guide line, so it
                // must be registered before this runs.
                ViewGroup.MarginLayoutParams maskParams = (ViewGroup.MarginLayoutParams) mMaskView.getLayoutParams();
                maskParams.topMargin = (int) animatorValue;
                mMaskView.setLayoutParams(maskParams);
            }

            if(mGuideLineView!=null){
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mGuideLineView.getLayoutParams();
                params.topMargin= (int) animatorValue;
                mGuideLineView.setLayoutParams(params);
            }
        });
        // Both animators last 250 ms and are started back to back, so the top and bottom edges
        // move together.
        mTopAnimator.setDuration(250);
        // The animator returned by AnimatorUtils.setLayerTypeDuringAnimation for the mask, content
        // and guide line is what gets started.
        AnimatorUtils.setLayerTypeDuringAnimation(mTopAnimator, mMaskView, mContentView, mGuideLineView).start();

        // Mirror of the top animation for bottom margins and the bottom band's height.
        mBottomAnimator = ValueAnimator.ofFloat(curBottom, bottom);
        mBottomAnimator.addUpdateListener(animator -> {
            ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
            float animatorValue = (float) animator.getAnimatedValue();
            contentParams.bottomMargin = (int) animatorValue;
            mContentView.setLayoutParams(contentParams);
            if (bottomMask != null) {
                ViewGroup.MarginLayoutParams bottomMaskParams = (ViewGroup.MarginLayoutParams) bottomMask.getLayoutParams();
                bottomMaskParams.height = (int) animatorValue;
                bottomMask.setLayoutParams(bottomMaskParams);
            }
            {
                ViewGroup.MarginLayoutParams maskParams = (ViewGroup.MarginLayoutParams) mMaskView.getLayoutParams();
                maskParams.bottomMargin = (int) animatorValue;
                mMaskView.setLayoutParams(maskParams);
            }

            if(mGuideLineView!=null){
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mGuideLineView.getLayoutParams();
                params.bottomMargin= (int) animatorValue;
                mGuideLineView.setLayoutParams(params);
            }
        });
        mBottomAnimator.setDuration(250);
        // 开启动画
        AnimatorUtils.setLayerTypeDuringAnimation(mBottomAnimator, mMaskView, mContentView, mGuideLineView).start();
    }

    /**
     * Calls listeners in registration order; one that registers or unregisters during this loop
     * makes the ArrayList iterator throw ConcurrentModificationException.
     */
    private void dispatchResolutionRatioChange(int resolution) {
        for (OnResolutionRatioChangeListener item : mOnResolutionRatioChangeListeners) {
            item.onResolutionRatioChange(resolution);
        }
    }

    /**
     * Moves an MV seek bar by bottom margin; it has no resource name, so registerChangeItem's name
     * copy leaves it empty.
     */
    public static class HomeMvSeekBarResolutionRatioChangeItem extends ResolutionRatioChangeItem<HomeMvSeekBar> {
        public HomeMvSeekBarResolutionRatioChangeItem(HomeMvSeekBar view) {
            super("", view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            int marginBottom = 0;
            switch (resolution) {
                case 0:
                    // With h = 2340 and 1 dp = 3 px: 2340 * 0.4375 = 1023.75, minus 195, minus 540
                    // gives 288.
                    marginBottom = (int) (ScreenUtils.getScreenHeight(mView.getContext()) * 0.4375
                            - ScreenUtils.dpToPx(mView.getContext(), 65)
                            - ScreenUtils.dpToPx(mView.getContext(), FUNCTION_MARGIN_BOTTOM + 48));
                    break;
                case 1:
                    // Same screen: 2340 / 4 = 585, minus 540 gives 45.
                    marginBottom = (ScreenUtils.getScreenHeight(mView.getContext()) / 4) - ScreenUtils.dpToPx(mView.getContext(), FUNCTION_MARGIN_BOTTOM + 48);
                    break;
                case 2:
                    marginBottom = 0;
                    break;
                // Mode 3 and unknown modes keep 0, like full screen.
                default:
                    break;

            }
            if(mView!=null ) {
                // Negative results, as on short screens, are clamped to 0.
                marginBottom = Math.max(0, marginBottom);
                ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
                // Views whose params carry no margins are left unchanged.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margp = (ViewGroup.MarginLayoutParams) layoutParams;
                    margp.bottomMargin = marginBottom;
                    mView.setLayoutParams(margp);
                }
            }
        }
    }

    /**
     * Like the home MV seek bar item but with a caller-supplied offset in place of the fixed dp
     * amounts.
     */
    public static class SeekbarMarginBottomRatioChangeItem extends ResolutionRatioChangeItem<View> {

        /**
         * Subtracted as raw pixels; it is not converted from dp.
         */
        private int mOffset;

        /**
         * @param offset 底部间距的偏移量
         */
        public SeekbarMarginBottomRatioChangeItem(int offset, View view) {
            super("", view);
            mOffset = offset;
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            if(mView!=null ) {
                int marginBottom = 0;
                switch (resolution) {
                    case 0:
                        // With h = 2340, 65 dp = 195 px and an offset of 100: 1023.75 - 195 - 100
                        // = 728.75, stored as 728.
                        marginBottom = (int) (ScreenUtils.getScreenHeight(mView.getContext()) * 0.4375
                                - ScreenUtils.dpToPx(mView.getContext(), 65)
                                - mOffset);
                        break;
                    case 1:
                        marginBottom = (ScreenUtils.getScreenHeight(mView.getContext()) / 4) - mOffset;
                        break;
                    case 2:
                        marginBottom = 0;
                        break;
                    default:
                        break;

                }
                marginBottom = Math.max(0, marginBottom);
                ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margp = (ViewGroup.MarginLayoutParams) layoutParams;
                    margp.bottomMargin = marginBottom;
                    mView.setLayoutParams(margp);
                }
            }
        }
    }

    /**
     * Replaces the TextView's top compound drawable with a variant picked by mode.
     */
    public static class TextViewTopDrawableRatioChangeItem extends ResolutionRatioChangeItem<TextView> {
        public TextViewTopDrawableRatioChangeItem(String resourceName, TextView view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            // The package named by DeviceFingerprintUtils.getPackageName is where the resource
            // name is looked up.
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            // Name variants: with a base name icon, mode 0 looks up icon_1x1, mode 1 icon_4x3, and
            // modes 2, 3 and others use icon itself. The same scheme is used by every name-based
            // item below.
            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            // getIdentifier returns 0 when no resource of that name and type exists.
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "drawable", mPackageName);
            ResourceUtils.setTopDrawable(mView, resourceId);
        }
    }

    /**
     * Sets the wheel adapter's outer text color from a color resource picked by mode.
     */
    public static class WheelViewAdapterOutColorResolutionRatioChangeItem extends ResolutionRatioChangeItem<NumericWheelAdapter> {
        public WheelViewAdapterOutColorResolutionRatioChangeItem(String resourceName, NumericWheelAdapter view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            // Looked up as a color; getColor throws Resources.NotFoundException if the id is 0, so
            // the base, _1x1 and _4x3 colors must all exist.
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "color", mPackageName);
            if (mView != null) {
                mView.setOutTextColor(KwaiApp.getAppContext().getResources().getColor(resourceId));
            }
        }
    }

    /**
     * Shows the wheel's division only in 1:1 and 4:3; the resource name is not used.
     */
    public static class WheelDivisionResolutionRatioChangeItem extends ResolutionRatioChangeItem<WheelView> {
        public WheelDivisionResolutionRatioChangeItem(String resourceName, WheelView view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            boolean enable = false;
            switch (resolution) {
                case 0:
                case 1:
                    enable = true;
                    break;
                default:
                    break;
            }
            if (mView != null) {
                mView.setShowDivision(enable);
            }
        }
    }

    /**
     * Sets an ImageView's image to the drawable variant for the mode.
     */
    public static class DrawableResolutionRatioChangeItem extends ResolutionRatioChangeItem<ImageView> {
        public DrawableResolutionRatioChangeItem(String resourceName, ImageView view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "drawable", mPackageName);
            if (mView != null) {
                mView.setImageResource(resourceId);
            }
        }
    }
    // RoundProgressBtn 文字颜色

    public static class RoundProgressBtnResolutionRatioChangeItem extends ResolutionRatioChangeItem<RoundProgressBtn> {
        public RoundProgressBtnResolutionRatioChangeItem(String resourceName, RoundProgressBtn view) {
            super(resourceName, view);
        }

        /**
         * Sets the RoundProgressBtn's text color; getColor throws if the named color variant is
         * missing.
         */
        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "color", mPackageName);
            if (mView != null) {
                mView.setTextColor(KwaiApp.getAppContext().getResources().getColor(resourceId));
            }
        }
    }

    /**
     * Replaces the view's background with the drawable variant for the mode.
     */
    public static class BackgroundDrawableResolutionRatioChangeItem extends ResolutionRatioChangeItem<View> {
        public BackgroundDrawableResolutionRatioChangeItem(String resourceName, View view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "drawable", mPackageName);
            if (mView != null) {
                mView.setBackgroundResource(resourceId);
            }
        }
    }

    /**
     * Sets a plain background color from the color variant for the mode; a missing variant makes
     * getColor throw.
     */
    public static class BackgroundColorResolutionRatioChangeItem extends ResolutionRatioChangeItem<View> {
        public BackgroundColorResolutionRatioChangeItem(String resourceName, View view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "color", mPackageName);
            if(mView!=null) {
                mView.setBackgroundColor(KwaiApp.getAppContext().getResources().getColor(resourceId));
            }
        }
    }

    /**
     * Replaces the TextView's bottom compound drawable with the variant for the mode.
     */
    public static class TextViewBottomBgDrawableResolutionRatioChangeItem extends ResolutionRatioChangeItem<TextView> {
        public TextViewBottomBgDrawableResolutionRatioChangeItem(String resourceName, TextView view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "drawable", mPackageName);
            ResourceUtils.setBottomDrawable(mView, resourceId);
        }
    }

    /**
     * Replaces the TextView's left compound drawable with the variant for the mode.
     */
    public static class TextViewLeftDrawableResolutionRatioChangeItem extends ResolutionRatioChangeItem<TextView> {
        public TextViewLeftDrawableResolutionRatioChangeItem(String resourceName, TextView view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "drawable", mPackageName);
            ResourceUtils.setLeftDrawable(mView, resourceId);
        }
    }

    /**
     * Replaces the TextView's right compound drawable with the variant for the mode.
     */
    public static class TextViewRightDrawableResolutionRatioChangeItem extends ResolutionRatioChangeItem<TextView> {
        public TextViewRightDrawableResolutionRatioChangeItem(String resourceName, TextView view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "drawable", mPackageName);
            ResourceUtils.setRightDrawable(mView, resourceId);
        }
    }

    /**
     * Only 4:3 lifts the seek bar, by the pixel size of R.dimen.margin_10dp; every other mode sets
     * a 0 bottom margin. The resource name is ignored.
     */
    public static class MvSeekBarResolutionRatioChangeItem extends ResolutionRatioChangeItem<MvSeekBar> {
        public MvSeekBarResolutionRatioChangeItem(String resourceName, MvSeekBar view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            int marginBottom = 0;
            switch (resolution) {
                case 0:
                    break;
                case 1:
                    marginBottom = ResourceUtils.getDimensionPixelSize2(R.dimen.margin_10dp);
                    break;
                case 2:
                    break;
                default:
                    break;
            }
            if(mView!=null){
                ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
                if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                    ViewGroup.MarginLayoutParams margp = (ViewGroup.MarginLayoutParams) layoutParams;
                    margp.bottomMargin=marginBottom;
                    mView.setLayoutParams(margp);
                }
            }
        }
    }

    /**
     * Sets the wheel adapter's main text color from the color variant for the mode.
     */
    public static class WheelViewAdapterResolutionRatioChangeItem extends ResolutionRatioChangeItem<NumericWheelAdapter> {
        public WheelViewAdapterResolutionRatioChangeItem(String resourceName, NumericWheelAdapter view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "color", mPackageName);
            if (mView != null) {
                mView.setTextColor(KwaiApp.getAppContext().getResources().getColor(resourceId));
            }
        }
    }

    /**
     * Applies a ColorStateList, so the color resource may define per-state colors.
     */
    public static class ColorSelectorResolutionRatioChangeItem extends ResolutionRatioChangeItem<TextView> {
        public ColorSelectorResolutionRatioChangeItem(String resourceName, TextView view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;

            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "color", mPackageName);
            if (mView != null) {
                mView.setTextColor(ResourceUtils.getColorStateList2(resourceId));
            }
        }
    }

    /**
     * Pins the view to its parent's bottom; the params are cast to RelativeLayout.LayoutParams, so
     * the parent must be a RelativeLayout.
     */
    public static class SwitchFunctionLayoutHeightResolutionRatioChangeItem extends ResolutionRatioChangeItem<View> {
        public SwitchFunctionLayoutHeightResolutionRatioChangeItem(String resourceName, View view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            if (mView != null) {
                int h = ScreenUtils.getScreenHeight(KwaiApp.getAppContext());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();
                switch (resolution) {
                    case 1:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // In 4:3 the bottom margin is 26% of screen height, e.g. 2340 * 0.26 =
                        // 608.4, stored as 608.
                        layoutParams.bottomMargin = (int) (h * 0.26f);
                        layoutParams.topMargin = 0;
                        break;
                    default:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // Every other mode uses 149 dp, e.g. 447 px where 1 dp is 3 px.
                        layoutParams.bottomMargin = ScreenUtils.dpToPx(KwaiApp.getAppContext(), 149);
                        layoutParams.topMargin = 0;
                        break;

                }
                mView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the view's height rather than a margin; the resource name is ignored.
     */
    public static class SwitchResolutionRatioLayoutHeightResolutionRatioChangeItem extends ResolutionRatioChangeItem<View> {
        public SwitchResolutionRatioLayoutHeightResolutionRatioChangeItem(String resourceName, View view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            int h = ScreenUtils.getScreenHeight(KwaiApp.getAppContext());
            float result = 0;
            switch (resolution) {
                case 0:
                    // With h = 2340 and 65 dp = 195 px: 1023.75 - 195 = 828.75, stored as 828;
                    // mode 1 gives 585 and other modes 195.
                    result = (float) ((h * 0.4375 - ScreenUtils.dpToPx(KwaiApp.getAppContext(), 65)));
                    break;
                case 1:
                    result = h * 0.25f;
                    break;
                default:
                    result = (ScreenUtils.dpToPx(KwaiApp.getAppContext(), 65));
                    break;

            }
            if (mView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                layoutParams.height = (int) result;
                mView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the bottom margin from a dimen variant; getDimensionPixelSize throws
     * Resources.NotFoundException if the looked-up id is 0.
     */
    public static class MarginBottomDimensionResolutionRatioChangeItem extends ResolutionRatioChangeItem<View> {
        public MarginBottomDimensionResolutionRatioChangeItem(String resourceName, View view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            if (mView != null) {
                String mPackageName = DeviceFingerprintUtils.getPackageName();
                String resourceName = mResourceName;

                switch (resolution) {
                    case 0:
                        resourceName += ("_1x" +
                                "1");
                        break;
                    case 1:
                        resourceName += ("_4x3");
                        break;
                    default:
                        break;
                }
                int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "dimen", mPackageName);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                layoutParams.bottomMargin = KwaiApp.getAppContext().getResources().getDimensionPixelSize(resourceId);
                mView.setLayoutParams(layoutParams);

            }
        }
    }

    /**
     * Sets the RSeekBar's progress text color from the color variant for the mode.
     */
    public static class SeekBarTextColorResolutionRatioChangeItem extends ResolutionRatioChangeItem<RSeekBar> {
        public SeekBarTextColorResolutionRatioChangeItem(String resourceName, RSeekBar view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;
            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "color",
                    mPackageName);
            if (mView != null) {
                mView.setProgressTextColor(KwaiApp.getAppContext().getResources().getColor(resourceId));
            }
        }
    }

    /**
     * Sets a TextView's text color from the color variant for the mode; also the base of the
     * shadow item below.
     */
    public static class ColorResolutionRatioChangeItem extends ResolutionRatioChangeItem<TextView> {
        public ColorResolutionRatioChangeItem(String resourceName, TextView view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;
            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "color", mPackageName);
            if (mView != null) {
                mView.setTextColor(KwaiApp.getAppContext().getResources().getColor(resourceId));
            }
        }
    }


    /**
     * Adds a mode-dependent shadow to ColorResolutionRatioChangeItem, with the base color name
     * fixed to color_text.
     */
    public static class TextViewWithShadowResolutionRatioChangeItem extends ColorResolutionRatioChangeItem {

        private float mRadius;
        private float mDx;
        private float mDy;
        private int mShadowColor;

        public TextViewWithShadowResolutionRatioChangeItem(float radius, float dx, float dy, int shadowColor, TextView view) {
            super("color_text", view);
            mRadius = radius;
            mDx = dx;
            mDy = dy;
            mShadowColor = shadowColor;
        }

        @Override
        public void onResolutionRatioChange(int resolution) {

            switch (resolution) {
                case 0:
                case 1:
                    // In 1:1 and 4:3 the shadow is removed by a zero radius; other modes restore
                    // the values given to the constructor.
                    mView.setShadowLayer(0, 0, 0, 0);
                    break;
                default:
                    mView.setShadowLayer(mRadius, mDx, mDy, mShadowColor);
                    break;
            }

            // The text color is applied after the shadow, using color_text, color_text_1x1 or
            // color_text_4x3.
            super.onResolutionRatioChange(resolution);
        }
    }

    /**
     * Sets the TextView's text from the string variant for the mode.
     */
    public static class TextResolutionRatioChangeItem extends ResolutionRatioChangeItem<TextView> {
        public TextResolutionRatioChangeItem(String resourceName, TextView view) {
            super(resourceName, view);
        }

        @Override
        public void onResolutionRatioChange(int resolution) {
            String mPackageName = DeviceFingerprintUtils.getPackageName();
            String resourceName = mResourceName;
            switch (resolution) {
                case 0:
                    resourceName += ("_1x" +
                            "1");
                    break;
                case 1:
                    resourceName += ("_4x3");
                    break;
                default:
                    break;
            }
            int resourceId = KwaiApp.getAppContext().getResources().getIdentifier(resourceName, "string", mPackageName);
            if (mView != null) {
                mView.setText(resourceId);
            }
        }
    }

    /**
     * 监听器, 实现抽象函数
     */

    public static abstract class ResolutionRatioChangeItem<T> implements OnResolutionRatioChangeListener {
        /**
         * Base name for resource lookups; registerChangeItem and updateChangeItem overwrite it on
         * matching entries.
         */
        protected String mResourceName;
        /**
         * Wrapped target; its identity, together with the item class, is what registerChangeItem
         * and updateChangeItem match on.
         */
        protected T mView;

        public ResolutionRatioChangeItem(String resourceName, T view) {
            mResourceName = resourceName;
            mView = view;
        }
    }

    /**
     * Receives the mode as an int, one of 0 to 3 as used by this service.
     */
    public interface OnResolutionRatioChangeListener {
        void onResolutionRatioChange(int resolution);
    }
}
