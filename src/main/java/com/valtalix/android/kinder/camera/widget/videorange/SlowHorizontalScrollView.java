/*
 * Horizontal scroll view that can scroll at a constant speed. smoothScrollBy starts a Scroller
 * with a linear interpolator. computeScroll, which runs on each frame, moves to the scroller's
 * current position and asks for another frame until the scroller is done. Every scroll change goes
 * to the listener together with scrollFinished, which is false while the animation runs and true
 * after it.
 */
package com.valtalix.android.kinder.camera.widget.videorange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

/**
 * 匀速滑动的 ScrollView
 */
public class SlowHorizontalScrollView extends HorizontalScrollView{
	private Scroller scroller;
	private OnScrollListener scrollListener;
	/**
	 * Starts true, so scrolls that the scroller does not drive are reported as finished.
	 */
	private boolean scrollFinished = true;
	
	public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new LinearInterpolator());
	}
	
	public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context, new LinearInterpolator());
	}
	
	/**
	 * Scrolls by dx and dy at constant speed over duration ms. The base class's smoothScrollBy is
	 * final and slows down near the end.
	 */
	public void smoothScrollBy(int dx, int dy, int duration){
		scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
		invalidate();
	}
	
	@Override
	public void computeScroll() {
		// While the animation is still running, computeScrollOffset moves currX and currY to the
		// position for the current time and returns true.
		if(scroller.computeScrollOffset()){
			scrollFinished = false;
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}else{
			scrollFinished = true;
		}
		// The base class still runs its own computeScroll, so its built-in fling scrolling keeps
		// working next to this scroller.
		super.computeScroll();
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null){
			scrollListener.onScrolled(l, t, oldl, oldt, scrollFinished);
		}
	}
	
	public void setOnScrollListener(OnScrollListener listener){
		this.scrollListener = listener;
	}
	
	public interface OnScrollListener{
		/**
		 * scrollFinished is the value computeScroll last set before this change arrived.
		 */
		void onScrolled(int l, int t, int oldl, int oldt, boolean scrollFinished);
	}
}
