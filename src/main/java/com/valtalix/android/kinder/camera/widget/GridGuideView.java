/*
 * Draws evenly spaced guide lines that split the view into rows and columns, 3 by 3 unless XML
 * attributes say otherwise. The constructor reads colour, stroke width and counts once into fields
 * and a stroke paint. onDraw only derives cell sizes from the current view size and draws the
 * inner lines.
 */
package com.valtalix.android.kinder.camera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;

public class GridGuideView extends View {

    private Context context;

    // 网格线颜色
    private int gridColor;
    // 网格线宽度
    private float gridWidth;
    // 行数
    private int rowCount;
    // 列数
    private int columnCount;
    // 笔
    private Paint gridPaint;

    public GridGuideView(Context context) {
        this(context, null);
    }

    public GridGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The attribute values are copied here once. Later attribute changes have no effect, and
        // there are no setters.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.GridGuideView);
        gridColor = a.getColor(R.styleable.GridGuideView_gridColor, Color.WHITE);
        gridWidth = a.getDimension(R.styleable.GridGuideView_gridWidth, 1);
        rowCount = a.getInt(R.styleable.GridGuideView_gridRowCount, 3);
        columnCount = a.getInt(R.styleable.GridGuideView_gridColumnCount, 3);
        a.recycle();

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(gridWidth);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Integer division: a 1000-pixel width with 3 columns gives 333, so lines fall at 333 and
        // 666 and the right-hand cell takes the remainder. Both counts are divisors here, so they
        // need to be at least 1.
        int itemWidth = width / columnCount;
        int itemHeight = height / rowCount;
        // 绘制垂直线
        for (int i = 1; i < columnCount; i++) {
            // Starting at 1 and stopping before columnCount draws only the columnCount - 1 inner
            // lines, never the outer edges.
            canvas.drawLine(i * itemWidth, 0, i * itemWidth, height, gridPaint);
        }
        // 绘制水平线
        for (int i = 1; i < rowCount; i++) {
            // Horizontal lines follow the same rule: rowCount - 1 lines at multiples of
            // itemHeight.
            canvas.drawLine(0, i * itemHeight, width, i * itemHeight, gridPaint);
        }
    }
}
