/*
 * Lays tags out in wrapping rows with an 8dp gap between tags and between rows. onMeasure and
 * onLayout walk the children with the same wrap rule, so the measured height fits the rows placed;
 * gone children take no space.
 */
package com.app.ring

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/** Hot-word tags: children laid out left to right, wrapping onto a new row when the width is used up. */
class RingtoneListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * 8dp in whole pixels: at density 2 this is 16.
     */
    private val gap = (8 * resources.displayMetrics.density).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // A row wraps only once it holds a child, so a tag wider than the row gets a row to
            // itself. Example at maxWidth 300 with a 16px gap: widths 100 and 120 sit at x 0 and
            // 116, leaving x at 252; a 90 would end at 342, so it starts a new row.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            x += child.measuredWidth + gap
            widest = maxOf(widest, x - gap)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // Only an unspecified width shrinks to the widest row; exact and at-most specs both take
        // the full spec width.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) widest + paddingLeft + paddingRight
        else MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
