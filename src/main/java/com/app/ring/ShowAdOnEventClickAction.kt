/*
 * Hides a refresh layout, shows a relative layout and a scroll area, then requests a native ad
 * into a frame layout; because of requireView, it must run while the fragment's view exists.
 */
package com.app.ring

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.crazyflash.R

import app.util.common.requestNativeAd

class ShowAdOnEventClickAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility =
            View.GONE
        fragment.requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility =
            View.VISIBLE
        fragment.requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility =
            View.VISIBLE
        // Nullable lookup: if this layout is not in the view, the hide is skipped instead of
        // throwing.
        fragment.requireView().findViewById<SmartRefreshLayout?>(R.id.usqfwn_wbaknr_wxfxnx)
            ?.visibility = View.GONE
        val activity = fragment.requireActivity()
        val frameLayout = fragment.requireView().findViewById<FrameLayout>(R.id.lkxhd_cfmov)
        requestNativeAd(activity, frameLayout, 0)
    }
}
