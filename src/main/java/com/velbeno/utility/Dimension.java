/*
 * Mutable width-height pair plus a helper that fits a source size centered inside a destination
 * box.
 */
package com.velbeno.utility;

import android.graphics.Rect;

public final class Dimension {
  public int width;
  public int height;

  public Dimension() {
  }

  public Dimension( int width, int height ) {
    this();
    this.width = width;
    this.height = height;
  }

  @Override
  public String toString() {
    return String.format("Dimension[width=%d,height=%d]", width, height);
  }

  /**
   * 生成CenterCrop目标尺寸
   *
   * @param srcWidth  源图长
   * @param srcHeight 源图高
   * @param dstWidth  目标长
   * @param dstHeight 目标高
   */
  public static Rect centerCropRect(long srcWidth, long srcHeight, long dstWidth, long dstHeight) {
    // Long arithmetic keeps the cross products from overflowing int. A 200x100 source in a 100x100
    // box compares 20000 > 10000, so the scaled height is 100*100/200 = 50, y is 25 and the result
    // is Rect(0, 25, 100, 75).
    long x = 0, y = 0;
    // A zero source side returns the whole box, which also avoids dividing by zero.
    if (srcWidth == 0 || srcHeight == 0) {
      return new Rect((int) x, (int) y, (int) dstWidth, (int) dstHeight);
    }

    if (srcWidth * dstHeight > dstWidth * srcHeight) {
      long resultW = srcHeight * dstWidth / srcWidth;
      y = (dstHeight - resultW) / 2;
      dstHeight = y + resultW;
    } else {
      long resultH = dstHeight * srcWidth / srcHeight;
      x = (dstWidth - resultH) / 2;
      dstWidth = x + resultH;
    }
    return new Rect((int) x, (int) y, (int) dstWidth, (int) dstHeight);
  }
}
