/*
 * Draws a centred row of page dots, one per page, with the selected dot drawn on top. Callers set
 * the count with setPageNum, then call setScrollPosition during scrolling. The selected dot slides
 * between neighbours by spacing times the offset, and nothing is drawn for one page or none.
 * Colour, radius and spacing setters only store values, which the next draw uses.
 */
package com.valtalix.android.kinder.message.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valtalix.android.kinder.utils.SystemUtils2;

public class SimpleCircleIndicator extends View {

    /**
     * 小点个数
     */
    private int pageCount;

    /**
     * 当前选中的 page index
     */
    private int selectedIndex;

    /**
     * 选中时的颜色
     */
    private int selectedColor;

    /**
     * 未选中时的颜色
     */
    private int normalColor;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 半径
     */
    private float radius;

    /**
     * 相邻两个小点的间距
     */
    private int spacing;

    /**
     * 小点移动过程的偏移量
     */
    private float offset = 0f;

    public SimpleCircleIndicator(Context context) {
        super(context);

        init();
    }

    public SimpleCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SimpleCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedColor = Color.WHITE;
        normalColor = Color.parseColor("#888888");
        radius = SystemUtils2.dpToPx(4);
        spacing = SystemUtils2.dpToPx(16);
    }

    public void setColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    public void setRadiusAndSpacing(int radius, int spacing) {
        this.radius = radius;
        this.spacing = spacing;
    }

    public void setPageNum(int pageNum) {
        this.pageCount = pageNum;
    }

    /**
     *
     * 根据当前滑动 position 绘制不同的点
     *
     * @param position POSITION 0 -> count - 1
     * @param positionOffset OFFSET 0.0f -> 1.0f
     *
     */
    public void setScrollPosition(int position, float positionOffset) {
        // A position at or beyond pageCount is ignored, and the previous dot stays selected.
        if (position < pageCount) {
            this.offset = positionOffset;
            this.selectedIndex = position;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 当 pageCount <= 1 时, 不需要 draw
        if (pageCount > 1) {

            //处于居中位置
            float left = (getWidth() - (pageCount - 1) * spacing) * 0.5f;
            float y = getHeight() * 0.5f;

            //绘制普通的点
            paint.setColor(normalColor);
            for (int i = 0; i < pageCount; i++) {
                canvas.drawCircle(left + i * spacing, y, radius, paint);
            }

            //绘制滚动的点
            paint.setColor(selectedColor);
            // Example continuing from above: index 1 with offset 0.5 draws the white dot at
            // 52+48+24=124, halfway between the second and third dots.
            canvas.drawCircle(left + selectedIndex * spacing + spacing * offset, y, radius, paint);
        }
    }
}
