/*
 * Builds a throwaway ImageView for each tap, adds it to the given root, animates it and lets the
 * end action remove it, so the caller keeps nothing and cleans up nothing.
 */
package com.velbeno.utility;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The heart that pops up where a picture was double-tapped.
 */
public class LikeAnimationUtils {

  /** Shows the drawable centred on (x, y) in the root, grows and fades it, then removes it. */
  public static void show(Context context, int drawableRes, float x, float y, final ViewGroup root) {
    final ImageView heart = new ImageView(context);
    heart.setImageResource(drawableRes);
    int size = ScreenUtils.dpToPx(context, 80);
    root.addView(heart, new ViewGroup.LayoutParams(size, size));
    // Offsets by half the size to centre it; e.g. a 240 px view at (500, 300) gets its corner at
    // (380, 180), in the root's coordinates.
    heart.setX(x - size / 2f);
    heart.setY(y - size / 2f);
    heart.setScaleX(0.5f);
    heart.setScaleY(0.5f);
    // Growth and fade run together over 600 ms; the end action then detaches the view.
    heart.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(600).withEndAction(new Runnable() {
      @Override
      public void run() {
        root.removeView(heart);
      }
    }).start();
  }
}
