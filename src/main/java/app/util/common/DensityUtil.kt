package app.util.common

import com.app.viewmodels.StartupApplication

object DensityUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * StartupApplication.getContextDelegate().resources.displayMetrics.density + 0.5f).toInt()
}
