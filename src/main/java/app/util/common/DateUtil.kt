/*
 * Gives the current date and formats epoch milliseconds, both in the device's default time zone; a
 * new formatter is built on every call.
 */
package app.util.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    /** Today as [year, month (1-12), day]. */
    @JvmStatic
    fun currentDate(): IntArray {
        val c = Calendar.getInstance()
        // Calendar months run from 0 to 11, so January comes back as 1.
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /** The time as "yyyy-MM-dd HH:mm:ss", the suffix of a scan record's name. */
    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))
}
