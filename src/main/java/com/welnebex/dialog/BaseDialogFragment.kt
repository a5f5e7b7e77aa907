/*
 * Template for dialog fragments. It inflates the layout from getLayoutId, hands the view to
 * viewCreated, and sizes the window on every start.
 */
package com.welnebex.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Dialog fragments: the layout from getLayoutId, viewCreated once it exists, setWidthScale() of the screen wide. */
abstract class BaseDialogFragment : DialogFragment() {
    abstract fun getLayoutId(): Int

    abstract fun viewCreated(view: View?, savedInstanceState: Bundle?)

    open fun setWidthScale(): Float = 0.8f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window setup waits for onStart because the dialog and its window exist only by then. For
        // example, 1080 px × 0.8 gives 864 px.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The class's simple name is the tag, so each dialog class has one predictable tag.
     */
    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)
}
