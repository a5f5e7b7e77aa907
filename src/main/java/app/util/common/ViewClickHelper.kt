/*
 * Wraps a listener object as the lambda for click; a null view gets no listener.
 */
package app.util.common

import android.view.View

/** Debounced clicks for listener-style callers, over CommonUtils.kt's click. */
object ViewClickHelper {
    interface OnEventClickListener {
        fun onEventClick()
    }

    @JvmStatic
    fun setOnEventClick(view: View?, listener: OnEventClickListener) {
        view?.click { listener.onEventClick() }
    }
}
