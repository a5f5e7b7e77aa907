package app.util.common

import java.util.Calendar

object DateUtil {
    /** Today as [year, month (1-12), day]. */
    @JvmStatic
    fun currentDate(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }
}
