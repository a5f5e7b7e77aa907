/*
 * Always returns the same drawable, whatever context is passed.
 */
package com.common.utils

import android.content.Context
import com.xd.callshow.crazyflash.R

/** The background of the selected calculator tab button. */
object ThemeUtils {
    @JvmStatic
    fun getButtonBg(context: Context): Int = R.drawable.calc_tab_selected
}
