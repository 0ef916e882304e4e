/*
 * Draws the inherited thumbnail strip clipped to a rounded rectangle. draw opens one layer and
 * fills a white rounded rectangle into it. It then opens a second layer whose paint uses SRC_IN
 * and draws the parent content into that layer. When that layer is composited, only the pixels
 * that lie over the rounded shape remain.
 */
package com.valtalix.android.kinder.camera.widget.videorange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角的缩略图
 */
public class CornerThumbnailView extends ThumbnailView{
	private final RectF     bounds          = new RectF();
	private final Paint     xferPaint       = new Paint();
	private final Paint     fillPaint       = new Paint();
	
	private float           cornerRadius    = 2.0f;
	
	public CornerThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	private void initPaints(){
		xferPaint.setAntiAlias(true);
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(0xFFFFFFFF);
		
		// The default radius of 2 is in dp and is turned into pixels here, so a density of 3 gives
		// 6 px.
		cornerRadius = cornerRadius * getResources().getDisplayMetrics().density;
	}
	
	/**
	 * The value is used as pixels and is not scaled by density, unlike the default radius.
	 */
	public void setCornerRaduis(float raduis){
		this.cornerRadius = raduis;
		invalidate();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int width = getWidth();
		final int height = getHeight();
		// Both layers in draw use these bounds, so they cover the whole view in its own
		// coordinates. Until the first layout they are empty.
		bounds.set(0, 0, width, height);
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
	}
}
