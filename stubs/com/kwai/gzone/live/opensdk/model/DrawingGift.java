// Stand-in for the live SDK model class DrawingGift: gifts drawn as a picture of points on a canvas.
package com.kwai.gzone.live.opensdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrawingGift implements Serializable {

    public int mWidth;
    public int mHeight;
    public List<Point> mPoints = new ArrayList<>();

    public static class Point implements Serializable {
        public int mGiftId;
        public int mLeft;
        public int mTop;
        public int mRight;
        public int mBottom;
    }
}
