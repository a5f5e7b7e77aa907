/*
 * Lets content draw under a transparent status bar, then pushes chosen views down by the bar's
 * height so they stay clear of it.
 */
package app.util.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View

/** Edge-to-edge status bar: a transparent bar, its text colour, and top padding for the views under it. */
object StatusBarHelper {

    @JvmStatic
    fun setTransparent(activity: Activity) {
        // This assigns the flags rather than ORing them, so any earlier flags, including the
        // light-bar flag, are cleared.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark text and icons on a light bar when [light] is true. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        // Runs first because it resets the flags; with light false, the bar goes back to light
        // icons.
        setTransparent(activity)
        // The light-bar flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && light) {
            activity.window.decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /** Moves [view]'s content below the status bar. */
    @JvmStatic
    fun setPadding(context: Context, view: View?) {
        view ?: return
        // Adds to the current top padding, so a second call on the same view pads it twice.
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(context), view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
