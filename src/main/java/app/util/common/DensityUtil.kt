/*
 * Scales dp by the screen density without rounding: 8dp at density 2.0 gives 16px.
 */
package app.util.common

import com.app.viewmodels.StartupApplication

object DensityUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * StartupApplication.getContextDelegate().resources.displayMetrics.density
}
