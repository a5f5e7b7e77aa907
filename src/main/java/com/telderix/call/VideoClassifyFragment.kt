/*
 * Extends the full video tab with small callback objects that its click handlers use. The two
 * click listeners store a mode string in the fragment's type field. They then show the luck dialog
 * and hand it a deferred action that calls the fragment's checkAndRequestPermission. Other actions
 * open LocalVideoActivity or AccountSettingsActivity. Each action keeps a fragment reference and
 * calls requireActivity or requireContext, so it must run while the fragment is attached.
 */
package com.telderix.call

import com.drarolix.nnmjh.videoclassify.VideoClassifyFragment as FullVideoClassifyFragment
import com.dramenia.ui.AccountSettingsActivity
import com.umeng.analytics.MobclickAgent
import app.util.common.showLuckDialog
import app.util.common.ViewClickHelper
import org.jetbrains.anko.startActivity

/** Another version of the video tab: the full tab (com.drarolix.nnmjh.videoclassify) with these actions. */
class VideoClassifyFragment : FullVideoClassifyFragment() {

    class NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * This does not run on click; it runs only when showLuckDialog invokes it.
     */
    class DownloadRequestAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            fragment.checkAndRequestPermission()
        }
    }

    class DownloadClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEventClickListener {
        override fun onEventClick() {
            // Set before the dialog appears, so type already reads "download" by the time the
            // deferred action calls checkAndRequestPermission.
            fragment.type = "download"
            showLuckDialog(
                fragment.requireActivity(),
                DownloadRequestAction(fragment)
            )
        }
    }

    class FeedbackAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            fragment.requireActivity()
                .startActivity<LocalVideoActivity>()
        }
    }

    /**
     * Feedback takes two steps: this shows the luck dialog, and only FeedbackAction, run by that
     * dialog, opens LocalVideoActivity.
     */
    class FeedbackClickAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            showLuckDialog(
                fragment.requireActivity(),
                FeedbackAction(fragment)
            )
        }
    }

    class OpenAccountSettingsAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            fragment.requireActivity()
                .startActivity<AccountSettingsActivity>()
        }
    }

    class SpacePickerRequestAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            fragment.checkAndRequestPermission()
        }
    }

    class CallClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEventClickListener {
        override fun onEventClick() {
            // Reports the analytics event before any dialog, so it is counted even if the dialog's
            // action never runs.
            MobclickAgent.onEvent(fragment.requireContext(),"szldx")
            // This mirrors DownloadClickListener but stores "call" as the mode before the same
            // permission request.
            fragment.type = "call"
            showLuckDialog(
                fragment.requireActivity(),
                SpacePickerRequestAction(fragment)
            )
        }
    }
}
