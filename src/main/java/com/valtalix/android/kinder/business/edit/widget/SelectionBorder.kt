/*
 * Keeps a selected flag for a border along with a white, anti-aliased, dashed stroke paint. The
 * dash length, gap and stroke width are given in dp and converted to pixels once, when the object
 * is built.
 */
package com.valtalix.android.kinder.business.edit.widget

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path

import com.valtalix.android.kinder.utils.SystemUtils2

/**
 * 选中边框：记录选中状态并持有虚线画笔
 */
internal class SelectionBorder(private val mode: Int) {
    private var selected = false
    private val paint = Paint()
    private val dashGapDp = 4f
    private val dashLengthDp = 5f
    private val strokeWidthDp = 1f
    private val dashGap = SystemUtils2.dpToPx(dashGapDp).toFloat()
    private val dashLength = SystemUtils2.dpToPx(dashLengthDp).toFloat()
    private val strokeWidth = SystemUtils2.dpToPx(strokeWidthDp).toFloat()
    private val color = Color.WHITE
    private val path = Path()

    init {
        paint.isAntiAlias = true
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        // The interval array alternates between a drawn dash of dashLength and a blank gap of
        // dashGap, and the pattern starts at phase 0.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap), 0f)
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isSelected(): Boolean {
        return selected
    }
}
