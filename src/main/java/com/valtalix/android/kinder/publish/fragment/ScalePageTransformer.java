/*
 * Page transformer for a ViewPager that shrinks pages as they move away from the centre position,
 * with a floor of 80% size.
 */
package com.valtalix.android.kinder.publish.fragment;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

  @Override public void transformPage(@NonNull View page, float position) {
    log("pos=" + position + ",page=" + page);

    float scaleY1 = Math.max(0.8f, 1 - Math.abs(position));
    float scaleY2 = Math.max(0.9f, 1 - Math.abs(position));
    float scaleY3 = Math.max(0.9f, 1 - Math.abs(position));

    float alpha = 0.0f * Math.abs(position);

    // Distance from the edge is mapped onto 0.5..1: position 0 gives 1.0, 0.5 gives 0.75, 1 gives
    // 0.5; the 0.8 floor then lifts anything below it, so 0.75 and 0.5 both end up as 0.8.
    float newScaleXY = Math.abs(Math.abs(position) - 1);
    newScaleXY = 0.5f + newScaleXY / 2;

    page.setScaleX(Math.max(0.8f, newScaleXY));
    page.setScaleY(Math.max(0.8f, newScaleXY));
  }

  private void log(String msg) {
  }
}
