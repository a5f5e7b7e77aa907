/*
 * Template for centered dialogs. Subclasses give a layout id and init, and may override the width,
 * dim, background, window animation and an enter animator. onCreate applies these to the window in
 * a fixed order and calls init last, so init can find the layout's views. The enter animator
 * starts in onStart, each time the dialog is shown.
 */
package com.welnebex.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup

/**
 * Centered dialogs: the layout from contentViewId, a width of setWidthScale() of the screen, then init().
 * setEnterAnim/setExitAnim may give an AnimatorSet for the content view; null shows it plainly.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {
    abstract val contentViewId: Int

    open fun setWidthScale(): Float = 0.8f

    open fun setEnterAnim(): AnimatorSet? = null

    open fun setExitAnim(): AnimatorSet? = null

    open fun getDimAmount(): Float = 0.5f

    open fun getBackgroundDrawable(): Drawable? = null

    open fun getAnimationStyle(): Int? = null

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentViewId)
        // Without an override the window is transparent, so only the layout's own background
        // shows.
        window?.setBackgroundDrawable(getBackgroundDrawable() ?: ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(getDimAmount())
        // With no style, the window keeps its default animation.
        getAnimationStyle()?.let { window?.setWindowAnimations(it) }
        // Width is a fraction of the screen: 1080 px × 0.8 = 864 px. Height wraps the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.start()
    }
}
