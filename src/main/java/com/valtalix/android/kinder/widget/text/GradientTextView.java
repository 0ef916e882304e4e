/*
 * Draws text with a multi-color gradient that slides sideways over time. The constructor builds
 * the color list from three resource colors and repeats the first one at the end, so each repeat
 * of the pattern ends on the color it starts with. onSizeChanged builds a LinearGradient from that
 * list, sized to the view width, and installs it on the text paint. onDraw then shifts the
 * gradient by a tenth of the width each frame and asks for another draw 100 ms later.
 */
package com.valtalix.android.kinder.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.valtalix.android.kinder.R;

public class GradientTextView extends AppCompatTextView {

    private int width;
    private int offset;
    private int[] colors;
    private LinearGradient gradient;
    private Matrix matrix;

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int color1 = ContextCompat.getColor(context, R.color.gradient_text_color1);
        int color2 = ContextCompat.getColor(context, R.color.gradient_text_color2);
        int color3 = ContextCompat.getColor(context, R.color.gradient_text_color3);
        colors = new int[]{color1, color2, color3, color1};
    }

    /**
     * Only onSizeChanged reads colors, so colors set after the view has been sized show up only
     * after the next size change.
     */
    public void setColorInt(@NonNull @ColorInt int ... gradientColors) {
        colors = gradientColors;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width falls back to the measured width.
        if (w != 0) {
            width = w;
        } else {
            width = getMeasuredWidth();
        }
        Paint paint = getPaint();
        // Runs from (-width, 0) to (0, width) with REPEAT tiling, so the pattern tiles past that
        // span; null positions space the colors evenly.
        gradient = new LinearGradient(-width, 0, 0, width, colors, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // The shader supplies the fill colors, while the paint's alpha still applies; opaque black
        // keeps the text fully opaque.
        paint.setColor(Color.BLACK);

        // onDraw animates only once this matrix exists, which is after the first size change.
        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (matrix != null) {
            // Example: width 300 gives a step of 30 and an offset that cycles 30, 60, …, 570, 0,
            // so one full cycle takes 20 frames, about 2 seconds.
            offset += width / 10;
            offset %= width * 2;

            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            // Each draw schedules the next one, so the animation keeps running for as long as the
            // view keeps being drawn.
            postInvalidateDelayed(100);
        }
    }
}
