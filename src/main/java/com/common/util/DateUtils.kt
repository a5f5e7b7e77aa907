package com.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** The time as "yyyy-MM-dd HH:mm:ss", the suffix of a scan record's name. */
    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))
}
