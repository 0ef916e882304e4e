/*
 * Manages at most one frame-list and one Lottie sticker view inside a parent layout that must be
 * attached first. Each show call releases the previous item, finds the downloaded folder, parses
 * params.txt with Gson, and only when both succeed and preloading works adds the item's view,
 * places it, inits it and starts it. resize stores the render size and re-places both views, since
 * positions are fractions of that size. draw passes the current times to each item, and
 * drawToCanvas paints the visible views for capture. release drops both items and the parent, so a
 * new parent must be attached before showing again.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.camera.exception.AssertException;
import com.valtalix.android.kinder.camera.manager.download.DownloadType;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;
import com.valtalix.android.kinder.camera.manager.json.GsonJson;
import com.valtalix.android.kinder.camera.model.FrameListEffectConfig;
import com.valtalix.android.kinder.camera.model.LottieEffectConfig;
import com.valtalix.android.kinder.camera.model.StickerPositionConfig;
import com.valtalix.android.kinder.camera.util.FileUtils;

/**
 * Shows the text (frame list) and date (Lottie) stickers over the camera or edit preview. A
 * sticker is given by its material id; its downloaded folder holds params.txt, the effect's
 * config, next to the frames or the animation. Each effect gets its own view in the attached
 * parent, placed by the config's position: center and size as fractions of the render area.
 */
public class StickerRenderService implements IStickerRenderService {

    /**
     * Config file name looked up directly inside each sticker's folder.
     */
    private static final String CONFIG_FILE = "params.txt";

    private RelativeLayout mParent;
    private int mDisplayType = TYPE_DISPLAY_RECORD;
    private int mOrientation = ORIENTATION_PORTRAIT;
    /**
     * Render-area size in pixels. place multiplies config fractions by these values, so before the
     * first resize they are 0 and placed views get zero size.
     */
    private int mRenderWidth;
    private int mRenderHeight;
    /**
     * The shown frame-list item, or null when none is shown or its resources failed to load.
     */
    private RenderItem<?, ?> mFrameListItem;
    private RenderItem<?, ?> mLottieItem;

    @Override
    public void setDisplayTypes(int displayType) {
        mDisplayType = displayType;
    }

    @Override
    public void setDisplayOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void resize(int width, int height, int topMargin) {
        mRenderWidth = width;
        mRenderHeight = height;
        // The parent may be attached later; the size is still recorded so place can use it.
        if (mParent != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.topMargin = topMargin;
            mParent.setLayoutParams(params);
        }
        // Both views are re-placed because their margins and sizes came from the previous render
        // size.
        place(mFrameListItem);
        place(mLottieItem);
    }

    @Override
    public void showFrameListEffect(Context context, String path) {
        // The previous text sticker is released first, so a failed load leaves no sticker rather
        // than the old one.
        releaseFrameListEffect();
        String dir = stickerDir(path);
        FrameListEffectConfig config = dir == null ? null : readConfig(dir, FrameListEffectConfig.class);
        // Without a parent there is nowhere to add the view, so no item is created.
        if (config == null || mParent == null) {
            return;
        }
        try {
            mFrameListItem = show(new FrameListRenderItem(dir, config, new ImageView(context), config.getPositionConfig()));
        } catch (AssertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLottieRenderEffect(Context context, String path) {
        releaseLottieListEffect();
        String dir = stickerDir(path);
        LottieEffectConfig config = dir == null ? null : readConfig(dir, LottieEffectConfig.class);
        // Only the date Lottie part of the config is shown; a config without that part is skipped.
        if (config == null || config.getDateLottieConfig() == null || mParent == null) {
            return;
        }
        try {
            mLottieItem = show(new LottieRenderItem(dir, config, new LottieAnimationView(context),
                    config.getDateLottieConfig().getPositionConfig()));
        } catch (AssertException e) {
            e.printStackTrace();
        }
    }

    /** The folder the sticker was unpacked to, or null when it is not downloaded. */
    private static String stickerDir(String materialId) {
        M2UDownloadManager downloads = M2UDownloadManager.getInstance();
        // A sticker that is not downloaded yields null, which the callers treat like a missing
        // config.
        if (!downloads.isDownloaded(materialId, DownloadType.TYPE_STICKER)) {
            return null;
        }
        return downloads.getLocalDownloadPath(materialId, DownloadType.TYPE_STICKER);
    }

    private static <T> T readConfig(String dir, Class<T> type) {
        // For example, folder /a/b gives /a/b/params.txt.
        String json = FileUtils.readFile(dir + "/" + CONFIG_FILE);
        // A null or empty read gives null. Otherwise Gson maps the JSON onto the requested config
        // class.
        return json == null || json.isEmpty() ? null : GsonJson.getInstance().fromJson(json, type);
    }

    private RenderItem<?, ?> show(RenderItem<?, ?> item) {
        // A failed preload releases the item and returns null, so the caller's field stays empty
        // and no view is added.
        if (!item.preLoadResource()) {
            item.release();
            return null;
        }
        // The view is added first, then sized and placed, and only then do init and onShowBegin
        // start it.
        mParent.addView(item.renderView());
        place(item);
        item.init();
        item.onShowBegin();
        return item;
    }

    private void place(RenderItem<?, ?> item) {
        StickerPositionConfig position = item == null ? null : item.positionConfig();
        // A missing position, size or center leaves the view's current layout unchanged.
        if (position == null || position.getSize() == null || position.getCenter() == null) {
            return;
        }
        // Worked example: size {0.5, 0.25} on a 1080x1920 area gives a 540x480 view, and center
        // {0.5, 0.5} then gives left 540-270=270 and top 960-240=720.
        int width = (int) (position.getSize()[0] * mRenderWidth);
        int height = (int) (position.getSize()[1] * mRenderHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = (int) (position.getCenter()[0] * mRenderWidth) - width / 2;
        params.topMargin = (int) (position.getCenter()[1] * mRenderHeight) - height / 2;
        item.renderView().setLayoutParams(params);
    }

    @Override
    public void attachViewParent(RelativeLayout relativeLayout) {
        mParent = relativeLayout;
    }

    @Override
    public int getRenderWidth() {
        return mRenderWidth;
    }

    @Override
    public int getRenderHeight() {
        return mRenderHeight;
    }

    /** Back to the first frame, as when a new recording starts. */
    @Override
    public void resetSticker() {
        // onShowBegin is reused to rewind each shown item.
        if (mFrameListItem != null) {
            mFrameListItem.onShowBegin();
        }
        if (mLottieItem != null) {
            mLottieItem.onShowBegin();
        }
    }

    @Override
    public void releaseFrameListEffect() {
        mFrameListItem = release(mFrameListItem);
    }

    @Override
    public void releaseLottieListEffect() {
        mLottieItem = release(mLottieItem);
    }

    /**
     * Releases the item's resources before removing its view. It returns null so each caller
     * clears its field in one assignment.
     */
    private RenderItem<?, ?> release(RenderItem<?, ?> item) {
        if (item != null) {
            item.release();
            if (mParent != null) {
                mParent.removeView(item.renderView());
            }
        }
        return null;
    }

    @Override
    public void draw(long now, long completeTotalTime) {
        // Both items get the same two times, the frame-list item first.
        if (mFrameListItem != null) {
            mFrameListItem.draw(now, completeTotalTime);
        }
        if (mLottieItem != null) {
            mLottieItem.draw(now, completeTotalTime);
        }
    }

    @Override
    public void drawToCanvas(Canvas canvas, long now, long completeTotalTime) {
        // Advances both items to the given time before painting, so the canvas shows that moment.
        draw(now, completeTotalTime);
        drawToCanvas(canvas);
    }

    /** Draws the shown sticker views at their places, for a captured picture or exported frame. */
    @Override
    public void drawToCanvas(Canvas canvas) {
        // The frame-list view is painted first and the Lottie view second, so the Lottie view
        // lands on top where they overlap.
        for (RenderItem<?, ?> item : new RenderItem<?, ?>[]{mFrameListItem, mLottieItem}) {
            View view = item == null ? null : item.renderView();
            if (view != null && view.getVisibility() == View.VISIBLE) {
                int save = canvas.save();
                // View.draw paints at the view's own origin, so translating by its left and top
                // reproduces its place in the parent.
                canvas.translate(view.getLeft(), view.getTop());
                view.draw(canvas);
                // Undoing the translate lets the next view start from the canvas's original
                // origin.
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    public void release() {
        releaseFrameListEffect();
        releaseLottieListEffect();
        // With the parent dropped after the views are removed, later show calls create nothing
        // until a new parent is attached.
        mParent = null;
    }
}
