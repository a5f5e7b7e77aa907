/*
 * A screen fragment that lays out under a transparent status bar and routes taps to other
 * activities. Three images open ComicCameraActivity with different content types, and a text view
 * opens FeedbackActivity. Every launch goes through showLuckAd, which receives the startActivity
 * call as its callback. A stored "calculate" flag makes onResume load a native ad into a frame
 * layout once after each initView.
 */
package com.talbetix.calculator.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.common.SpUtils
import app.util.common.StatusBarHelper
import app.util.common.ViewClickHelper
import app.util.common.requestNativeAd
import app.util.common.showLuckAd
import com.app.main.base.BaseFragment
import com.dramenia.ui.FeedbackActivity
import com.drarolix.nnmjh.photopreview.ComicCameraActivity
import com.xd.callshow.crazyflash.R

class CalculateFragment : BaseFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.fragment_calculate
    }

    /**
     * The type reaches ComicCameraActivity only through the "contentType" extra. The launch runs
     * only if showLuckAd invokes its callback.
     */
    private fun toCamera(type: Int) {
        showLuckAd(requireActivity()) {
            startActivity(
                Intent(requireContext(), ComicCameraActivity::class.java).apply {
                    putExtra(
                        "contentType",
                        type
                    )
                })
        }

    }

    override fun onResume() {
        super.onResume()
        // The flag is set in initView, so the tip is shown once per created view
        if (true == SpUtils.getBoolean("calculate")) {
            // Clearing the flag before the request means that later resumes skip the ad load until
            // initView sets the flag again.
            SpUtils.put("calculate", false)
            var frameLayout = requireView().findViewById<FrameLayout>(R.id.ikmayif_rmejfn)
            // The frame layout found just above is the container passed to the ad request.
            requestNativeAd(requireActivity(), frameLayout)
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        var relativeLayout = requireView().findViewById<RelativeLayout>(R.id.qozfqw_sjnlojx)
        // Padding is applied to the root layout in the same pass that makes the status bar
        // transparent.
        StatusBarHelper.setPadding(requireActivity(), relativeLayout)
        StatusBarHelper.setTransparent(requireActivity())
        // onResume reads this flag and clears it.
        SpUtils.put("calculate", true)
        var textView = requireView().findViewById<TextView>(R.id.gpbfo_tyncdva_srou)
        ViewClickHelper.setOnEventClick(textView, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showLuckAd(requireActivity()) {
                    // The feedback screen always receives feedbackType 2 from this fragment.
                    startActivity(
                        Intent(requireActivity(), FeedbackActivity::class.java).apply {
                            putExtra(
                                "feedbackType",
                                2
                            )
                        })
                }
            }
        })
        var imageView1 = requireView().findViewById<ImageView>(R.id.rqelej_nggmw_iorikcf)
        ViewClickHelper.setOnEventClick(imageView1, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                toCamera(8)
            }
        })
        var imageView2 = requireView().findViewById<ImageView>(R.id.olyp_tjmvs)
        ViewClickHelper.setOnEventClick(imageView2, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                toCamera(7)
            }
        })
        var imageView3 = requireView().findViewById<ImageView>(R.id.glheu_rpzswj_bmqji)
        ViewClickHelper.setOnEventClick(imageView3, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                toCamera(11)
            }
        })
    }

    /**
     * This method is left empty because all setup happens in initView and onResume.
     */
    override fun initData() {
    }
}
