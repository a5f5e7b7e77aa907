/*
 * Counts integer text from a start value to an end value; show records the number and appends the
 * postfix, so either can change without losing the other.
 */
package com.custom.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A number that runs from numberStart to numberEnd over the duration, followed by the postfix ("523MB" ... "0MB"). */
class AnimatedNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var duration = 1000L
    private var postfix = ""
    private var number = ""
    private var animator: ValueAnimator? = null

    fun setDuration(duration: Long) { this.duration = duration }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
        show(number)
    }

    /**
     * Both strings must be plain integers, or toInt throws before the animation starts; any
     * running count is cancelled first so it stops writing the text.
     */
    fun setNumberString(numberStart: String, numberEnd: String) {
        animator?.cancel()
        show(numberStart)
        animator = ValueAnimator.ofInt(numberStart.toInt(), numberEnd.toInt()).setDuration(duration).apply {
            // The start value is already shown, so the zero-fraction frame is skipped.
            addUpdateListener { if (it.animatedFraction > 0f) show(it.animatedValue.toString()) }
            start()
        }
    }

    private fun show(value: String) {
        number = value
        text = "$value$postfix"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }
}
