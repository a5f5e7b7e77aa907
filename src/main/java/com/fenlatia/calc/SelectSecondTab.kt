/*
 * Moves the activity's pager to page 1 and resets the button styles. It then gives this tab's
 * button the theme background and colour, and requests a native ad into a container inside the
 * second tab.
 */
package com.fenlatia.calc

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import app.util.common.requestNativeAd
import com.common.utils.ThemeUtils
import com.xd.callshow.crazyflash.R

class SelectSecondTab(private val activity: MortgageActivity) : Function0<Unit> {
    override fun invoke() {
        activity.findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).setCurrentItem(1)
        activity.resetButtonStyles()
        // Styled after resetButtonStyles, so this button's background and text colour are the last
        // ones set.
        activity.findViewById<Button>(R.id.erqag_djyy_luenlqd).setBackgroundResource(ThemeUtils.getButtonBg(activity))
        activity.findViewById<Button>(R.id.erqag_djyy_luenlqd).setTextColor(activity.getResources().getColor(R.color.exrc_dnceo))
        // The container is looked up inside secondTab, not the activity. The cast throws if it is
        // absent or not a ViewGroup.
        val contentView = activity.secondTab.findViewById<View>(R.id.fdeuzt_hjpaeuc_apphcda)
        requestNativeAd(activity, contentView as ViewGroup)
    }
}
