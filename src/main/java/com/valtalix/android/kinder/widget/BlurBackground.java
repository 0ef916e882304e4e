/*
 * Draws a blurred snapshot of the hosting activity's window behind its own content and fades it
 * in. The constructor resolves the activity and submits a background task. The task renders the
 * decor view at one tenth scale, with drawing caches switched off across the tree during the
 * render and restored afterwards, then blurs the result and publishes it. onDraw fades the bitmap
 * in over fadeDuration milliseconds. Detaching cancels the task and recycles the bitmap, and the
 * volatile detached flag tells a task that is still running to free its result instead of
 * publishing it.
 */
package com.valtalix.android.kinder.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.async.AsyncExecutor;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.velbeno.utility.ScreenUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class BlurBackground extends View {
  /**
   * Written by the background task and read in onDraw; it stays null until the task finishes, so
   * nothing is drawn before then.
   */
  Bitmap blurredBitmap;
  /**
   * -1 means the fade has not started; onDraw sets it on the first frame that has a bitmap.
   */
  long drawStartTime = -1;
  long fadeDuration = 200;
  Rect destRect = new Rect();
  Rect srcRect = new Rect();
  Paint paint = new Paint();
  Future<?> task;
  boolean blurEnabled = true;
  volatile boolean detached;

  public BlurBackground(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    startBlur(context);
  }

  public BlurBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    startBlur(context);
  }

  private void startBlur(Context context) {
    if (!blurEnabled) {
      return;
    }
    Activity activity = findActivity(context);
    if (activity == null) {
      return;
    }
    // Views skip onDraw by default. This enables it before the visibility check, so the flag is
    // set even when no task is started.
    setWillNotDraw(false);
    if (getVisibility() != VISIBLE) {
      return;
    }
    task = AsyncExecutor.submit(() -> {
      // A tenth-size capture keeps the blur cheap: a 1080x1920 decor view gives a 108x192 bitmap,
      // which onDraw stretches back to the view's bounds.
      float scale = 0.1f;
      final View decorView = activity.getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap((int) (decorView.getWidth() * scale),
          (int) (decorView.getHeight() * scale), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);

      final HashMap<View, Boolean> oldCache = new HashMap<>();

      // 绘制前临时关闭所有子View的DrawingCache，绘制后再恢复
      try {
        saveDrawingCacheState(decorView, oldCache);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        canvas.scale(scale, scale);
        decorView.draw(canvas);
        // DST_OVER paints the color only beneath pixels already drawn, so transparent parts of the
        // window become solid.
        canvas.drawColor(0xFF15062C, PorterDuff.Mode.DST_OVER);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        restoreDrawingCacheState(decorView, oldCache);
      } catch (Exception e) {
        e.printStackTrace();
      }

      Bitmap newBitmap = BitmapUtil.blurBitmap(bitmap, 10);
      // Crops the status bar, scaled like the bitmap: a 60 px status bar removes the top 6 rows.
      srcRect.set(0, (int) (scale * ScreenUtils.getStatusBarHeight(KwaiApp.getAppContext())), newBitmap.getWidth(),
          newBitmap.getHeight());
      // blurBitmap may return its input, so the source bitmap is recycled only when a different
      // bitmap came back.
      if (newBitmap != bitmap) {
        bitmap.recycle();
      }
      // If the view detached while the task ran, onDetachedFromWindow has already finished its
      // cleanup, so the result is freed here instead.
      if (detached) {
        newBitmap.recycle();
      } else {
        blurredBitmap = newBitmap;
        postInvalidate();
      }
    });
  }

  /**
   * Unwraps platform and support theme wrappers recursively until it reaches an Activity; any
   * other context returns null, and startBlur then gives up.
   */
  private Activity findActivity(Context context) {
    if (context instanceof Activity) {
      return (Activity) context;
    }
    if (context instanceof ContextThemeWrapper) {
      return findActivity(((ContextThemeWrapper) context).getBaseContext());
    }
    if (context instanceof android.support.v7.view.ContextThemeWrapper) {
      return findActivity(((android.support.v7.view.ContextThemeWrapper) context).getBaseContext());
    }
    return null;
  }

  private void saveDrawingCacheState(View v, Map<View, Boolean> map) {
    map.put(v, v.isDrawingCacheEnabled());
    v.setDrawingCacheEnabled(false);
    if (v instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup) v;
      for (int i = parent.getChildCount() - 1; i >= 0; --i) {
        saveDrawingCacheState(parent.getChildAt(i), map);
      }
    }
  }

  private void restoreDrawingCacheState(View v, Map<View, Boolean> map) {
    // A view missing from the saved map, such as one added after the save pass, gets its cache
    // turned off.
    boolean wasEnabled = map.containsKey(v) ? map.get(v) : false;
    v.setDrawingCacheEnabled(wasEnabled);
    if (v instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup) v;
      for (int i = parent.getChildCount() - 1; i >= 0; --i) {
        restoreDrawingCacheState(parent.getChildAt(i), map);
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The flag is set before the task is cancelled, so a task already past the cancellation point
    // still sees it and recycles its own bitmap.
    detached = true;
    if (task != null && !task.isCancelled()) {
      task.cancel(true);
    }
    if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
      blurredBitmap.recycle();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Bitmap bitmap = blurredBitmap;
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    long now = getDrawingTime();
    if (drawStartTime == -1) {
      //第一次开始做渐变，把当前时间设置为动画开始时间
      drawStartTime = now;
    }
    long duration = now - drawStartTime;
    // The fade is linear and clamped at 1: at 100 ms into a 200 ms fade the factor is 0.5 and
    // alpha is 127; from 200 ms on, alpha stays 255.
    float factor = Math.min(1f, duration * 1f / fadeDuration);
    paint.setAlpha((int) (factor * 255));
    destRect.set(0, 0, getWidth(), getHeight());
    canvas.drawBitmap(bitmap, srcRect, destRect, paint);
    // Schedules more frames only until the fade completes.
    if (duration < fadeDuration) {
      invalidate();
    }
  }
}
