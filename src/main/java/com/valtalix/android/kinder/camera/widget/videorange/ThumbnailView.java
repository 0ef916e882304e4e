/*
 * Draws a horizontal row of square tiles over a solid background, one tile per bitmap in
 * bitmapList. Each tile is a viewHeight-square region taken from the left of its bitmap and
 * centred vertically. Callers fill the list through getBitmapList. setLeftDrag moves the visible
 * start to the right by adding to leftDragOffset and shrinking viewWidth. setRightDrag changes
 * viewWidth. Both then request a layout, and onMeasure reports the new viewWidth. startIndex and
 * leftDragOffset % viewHeight pick the first tile and how much of it is cut off on the left.
 */
package com.valtalix.android.kinder.camera.widget.videorange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.valtalix.android.kinder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图
 */
public class ThumbnailView extends View{
	private final String TAG = ThumbnailView.class.getSimpleName();
	private List<Bitmap> bitmapList = new ArrayList<>();
	private int viewWidth, viewHeight, startIndex, leftDragOffset;
	private Paint paint;
	
	public ThumbnailView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Once sized, size comes from viewWidth and viewHeight, not from the specs. The drag methods change
		// viewWidth and call requestLayout to resize.
		if(viewHeight == 0){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// These real sizes are the starting point that the drag methods then change.
		this.viewWidth = w;
		this.viewHeight = h;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(getResources().getColor(R.color.color_B3CAC1FF));
		int left = 0;
		// Tiles are placed left to right, and the loop stops once left reaches viewWidth. For
		// example, with viewHeight 100 and leftDragOffset 250, bitmaps 0 and 1 are skipped. Bitmap
		// 2 then gives x 50..100, drawn at 0..50, and the next tile is drawn at 50..150.
		for(int i=0; i<bitmapList.size() && left<viewWidth; i++){
			if(i < startIndex) continue;
			Bitmap bitmap = bitmapList.get(i);
			int height = bitmap.getHeight();
			// top and bottom choose a band viewHeight tall from the middle of the bitmap. A bitmap
			// 120 high with viewHeight 100 gives rows 10..110.
			int top = (height - viewHeight) / 2;
			int bottom = (height - viewHeight) / 2 + viewHeight;
			if(i == startIndex){
				// When the first visible bitmap is also the last one, it alone fills the full
				// viewWidth, starting at the offset inside the tile.
				if(i == bitmapList.size() - 1){
					Rect src = new Rect(leftDragOffset % viewHeight, top, leftDragOffset % viewHeight + viewWidth, bottom);
					Rect dst = new Rect(left, 0, viewWidth + left, viewHeight);
					canvas.drawBitmap(bitmap, src, dst, paint);
					left = dst.right;
				}else{
					Rect src = new Rect(leftDragOffset % viewHeight, top, viewHeight, bottom);
					Rect dst = new Rect(left, 0, viewHeight + left - leftDragOffset % viewHeight, viewHeight);
					canvas.drawBitmap(bitmap, src, dst, paint);
					left = dst.right;
				}
			}else{
				// A tile that would pass the right edge is cut to viewWidth - left pixels.
				if(viewHeight+left > viewWidth){
					Rect src = new Rect(0, top, viewWidth-left, bottom);
					Rect dst = new Rect(left, 0, viewWidth, viewHeight);
					canvas.drawBitmap(bitmap, src, dst, paint);
					left = dst.right;
				}else{
					Rect src = new Rect(0, top, viewHeight, bottom);
					Rect dst = new Rect(left, 0, viewHeight + left, viewHeight);
					canvas.drawBitmap(bitmap, src, dst, paint);
					left = dst.right;
				}
			}
		}
	}
	
	/**
	 * 左滑动
	 */
	public void setLeftDrag(float deltaX){
		this.leftDragOffset += (int)deltaX;
		// The view must be laid out first, because a viewHeight of zero makes this division throw.
		startIndex = leftDragOffset / viewHeight;
		// The width shrinks by as much as the start moves. For example, deltaX 10 adds 10 to the
		// offset and takes 10 from viewWidth.
		viewWidth -= (int)deltaX;
		requestLayout();
		invalidate();
	}
	
	/**
	 * 右滑动
	 */
	public void setRightDrag(float deltaX){
		// A positive deltaX widens the strip and shows more tiles on the right.
		viewWidth += (int)deltaX;
		requestLayout();
		invalidate();
	}
	
	public List<Bitmap> getBitmapList(){
		// Returns the field itself. Changes appear on the next redraw, and nothing in this class
		// starts that redraw.
		return bitmapList;
	}
}
