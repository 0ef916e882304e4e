// Stand-in for the Westeros engine's touch input (not in the first commit; the engine is not rebuilt): takes touches, draws nothing.
package com.kwai.video.westeros;

import com.kwai.video.westeros.models.Point;

import java.util.List;

public class UIInteractionHandler {

    public void onTouchBegan(List<Point> points) {
    }

    public void onTouchMoved(List<Point> points) {
    }

    public void onTouchEnded(List<Point> points) {
    }
}
