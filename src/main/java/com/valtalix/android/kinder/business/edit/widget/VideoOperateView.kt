/*
 * Turns raw touch events into drag, two-finger scale and click callbacks on an OperateListener,
 * and keeps two selection flags that trigger a redraw whenever they change. onTouchEvent sends
 * each action to helpers that share touchDownPoint, touchDownTime, initialDistance and the
 * operation state. ACTION_DOWN resets the state, ACTION_MOVE chooses between dragging and scaling,
 * and ACTION_UP chooses between a click and a drag end. A second pointer going down sets
 * initialDistance, which every later scale factor is divided by.
 */
package com.valtalix.android.kinder.business.edit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * 视频编辑操作的View
 */
class VideoOperateView constructor(context: Context, attributeSet: AttributeSet)
    : FrameLayout(context, attributeSet) {

    /**
     * 是否选中
     */
    private val primaryBorder = SelectionBorder(1)

    /**
     * 是否在两个fragment中都选中
     */
    private val secondaryBorder = SelectionBorder(0)

    private var listener: OperateListener? = null

    /**
     * ACTION_DOWN的坐标
     */
    private var touchDownPoint = PointF()

    /**
     * 最小移动距离,小于这个距离认为是点击
     */
    private var touchSlop: Int

    /**
     * 多点按下时两个点的初始距离,cache一份
     */
    private var initialDistance = 0F

    /**
     * Holds the gesture in progress. It stays NONE until a move or a release picks a gesture, and
     * goes back to NONE when that gesture ends.
     */
    private var operation = Operation.NONE

    /**
     * 记录触摸 down 的时间, 防止长按的时候操作逻辑
     */
    private var touchDownTime = 0L

    interface OperateListener {
        /**
         * 开始拖动
         */
        fun onMoveStart(x: Float, y: Float)

        /**
         * 拖动进行中
         */
        fun onMove(x: Float, y: Float)

        /**
         * 拖动结束
         */
        fun onMoveEnd(x: Float, y: Float)

        /**
         * 缩放开始
         */
        fun onScaleStart(factor: Float)

        /**
         * 缩放进行中
         */
        fun onScale(factor: Float)

        /**
         * 缩放结束
         */
        fun onScaleEnd(factor: Float)

        /**
         * 单击事件
         */
        fun onClick()
    }

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        // FrameLayout skips onDraw by default, so this lets invalidate() actually reach onDraw.
        setWillNotDraw(false)
    }

    fun setListener(listener: OperateListener?){ this.listener = listener}

    /**
     * @param primary 是否在编辑page被选中
     * @param secondary 是否在两个page都被选中
     */
    fun setBorderSelected(primary: Boolean, secondary: Boolean) {
        // A redraw happens only when at least one of the two flags really changes.
        if (primaryBorder.isSelected() != primary ||
                secondaryBorder.isSelected() != secondary) {
            primaryBorder.setSelected(primary)
            secondaryBorder.setSelected(secondary)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                onActionDown(event)
            }
            MotionEvent.ACTION_POINTER_DOWN -> onSecondPointerDown(event)
            MotionEvent.ACTION_UP -> {
                onActionUp(event)
                // onActionUp runs first so that a release can turn NONE into CLICK before this
                // branch checks it.
                if (operation == Operation.MOVE) {
                    onMoveFinished(event)
                    operation = Operation.NONE
                } else if (operation == Operation.CLICK) {
                    listener?.onClick()
                    operation = Operation.NONE
                }
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting either finger of a pinch ends the scale. calculateScale can still read
                // both pointers because the lifting pointer is still part of this event.
                operation = Operation.NONE
                listener?.onScaleEnd(calculateScale(event))
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> onActionMove(event)
        }
        // Returning true claims the gesture, so the later MOVE and UP events arrive here.
        return true
    }

    private fun onActionDown(event: MotionEvent) {
        touchDownPoint = PointF(event.x, event.y)
        operation = Operation.NONE
        touchDownTime = System.currentTimeMillis()
    }

    private fun onSecondPointerDown(event: MotionEvent) {
        val x1 = event.getX(0)
        val y1 = event.getY(0)
        val x2 = event.getX(1)
        val y2 = event.getY(1)
        // Cached as the denominator for every scale factor of this pinch. For example, fingers 200
        // px apart at the start and 300 px apart now give a factor of 1.5.
        initialDistance = distance(x1, y1, x2, y2)
    }

    private fun onActionMove(event: MotionEvent) {
        if (event.pointerCount == 2) {
            // onScaleStart fires once per pinch, with a factor of 1.
            if (operation != Operation.TWO_POINTER_OPERATION) {
                operation = Operation.TWO_POINTER_OPERATION
                listener?.onScaleStart(1f)
            }
        } else {
            if (operation != Operation.MOVE) {
                val dx = event.x - touchDownPoint.x
                val dy = event.y - touchDownPoint.y
                // A fixed 2 px threshold, not touchSlop, starts a drag. When it does,
                // touchDownPoint moves to the current point, so drag offsets start at 0, which
                // matches onMoveStart(0, 0).
                if (Math.abs(dx) > 2 || Math.abs(dy) > 2) {
                    touchDownPoint = PointF(event.x, event.y)
                    operation = Operation.MOVE
                    listener?.onMoveStart(0f, 0f)
                }
            }
        }


        when (operation) {
            Operation.MOVE -> {
                // Offsets are totals since the drag started, not deltas since the last event. For
                // example, starting at (100, 100) and now at (130, 90) gives (30, -10).
                val dx = event.x - touchDownPoint.x
                val dy = event.y - touchDownPoint.y
                listener?.onMove(dx, dy)
            }
            Operation.TWO_POINTER_OPERATION -> {
                listener?.onScale(calculateScale(event))
            }
            else -> {}
        }
    }

    private fun onActionUp(event: MotionEvent) {
        // A click needs no drag in progress, release within touchSlop of touchDownPoint and
        // release before the long-press timeout.
        if (operation != Operation.MOVE
                && distance(event.x, event.y, touchDownPoint.x, touchDownPoint.y) < touchSlop
                && System.currentTimeMillis() - touchDownTime < longPressTimeout) {
            operation = Operation.CLICK
        }
    }

    private fun onMoveFinished(event: MotionEvent) {
        // Uses the same origin as onMove, so the end offset is the total distance dragged.
        val dx = event.x - touchDownPoint.x
        val dy = event.y - touchDownPoint.y
        listener?.onMoveEnd(dx, dy)
    }

    private fun calculateScale(event: MotionEvent): Float {
        val x1 = event.getX(0)
        val y1 = event.getY(0)
        val x2 = event.getX(1)
        val y2 = event.getY(1)
        val dis = distance(x1, y1, x2, y2)
        // Divides the current finger spacing by the spacing cached when the second pointer went
        // down. A result below 1 is a pinch in, and a result above 1 is a spread.
        return dis / initialDistance
    }

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return Math.sqrt(((x1 - x2).toDouble() * (x1 - x2).toDouble() +
                (y1 - y2).toDouble() * (y1 - y2).toDouble())).toFloat()
    }


    enum class Operation {
        NONE, MOVE, TWO_POINTER_OPERATION, CLICK
    }

    companion object {
        /**
         * Read once, when the class loads.
         */
        private val longPressTimeout = ViewConfiguration.getLongPressTimeout()
    }
}
