/*
 * Draws its image clipped to a pill-shaped outline sized to another view, and redraws itself on
 * every animation frame. setTarget must run first, because it supplies the target and creates the
 * path and rectangle that draw checks before clipping.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class BatchAnimBgView extends AppCompatImageView {

    private Path path;
    private RectF rect;
    private View target;

    public BatchAnimBgView(Context context) {
        this(context, null);
    }

    public BatchAnimBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatchAnimBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Drawing in software keeps canvas.clipPath working on releases where hardware
        // acceleration cannot clip to a path.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setTarget(View target) {
        this.target = target;
        path = new Path();
        rect = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        if (path != null) {
            // Clip to a rounded rect matching the target's bounds, offset by the translation
            path.reset();
            // Shifting by -translationX keeps the clip still while the view slides: with
            // translationX 40 the clip spans -40 to width-40 in local coordinates, which is the
            // target's untranslated area. A corner radius of half the view's height gives round
            // ends.
            rect.set(-getTranslationX(), 0, target.getWidth() - getTranslationX(), target.getHeight());
            path.addRoundRect(rect, getHeight() / 2, getHeight() / 2, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.draw(canvas);
        // Asking for the next frame from inside draw keeps the view redrawing continuously.
        postInvalidateOnAnimation();
    }

}
