package com.telderix.call

import com.telderix.app.base.BaseFragment
import com.dramenia.ui.AccountSettingsActivity
import com.umeng.analytics.MobclickAgent
import common.dialog.util.DialogHelper
import common.view.util.ViewClickHelper
import org.jetbrains.anko.startActivity

class VideoClassifyFragment : BaseFragment() {

    class NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    class DownloadRequestAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            fragment.runInitData()
        }
    }

    class DownloadClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEvent {
        override fun onEventClick() {
            fragment.trackEvent("download")
            DialogHelper.showSetCallDialog(
                fragment.requireActivity(),
                DownloadRequestAction(fragment)
            )
        }
    }

    class FeedbackAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            // The callback can run after the fragment is detached, and requireActivity then throws
            // IllegalStateException.
            fragment.requireActivity()
                .startActivity<LocalVideoActivity>()
        }
    }

    class FeedbackClickAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            // FeedbackAction only runs when the dialog invokes it.
            DialogHelper.showFeedbackDialog(
                fragment.requireActivity(),
                FeedbackAction(fragment)
            )
        }
    }

    class RateAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            fragment.requireActivity()
                .startActivity<AccountSettingsActivity>()
        }
    }

    /**
     * Passed to showSetCallDialog as its callback. Invoking it reruns runInitData, the same as
     * DownloadRequestAction.
     */
    class SpacePickerRequestAction(private val fragment: VideoClassifyFragment) : () -> Unit {
        override fun invoke() {
            fragment.runInitData()
        }
    }

    class CallClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEvent {
        override fun onEventClick() {
            // This analytics event is sent to MobclickAgent before trackEvent, so a click is
            // counted even if the dialog never opens. requireContext throws if the fragment is
            // detached.
            MobclickAgent.onEvent(fragment.requireContext(),"szldx")
            fragment.trackEvent("call")
            DialogHelper.showSetCallDialog(
                fragment.requireActivity(),
                SpacePickerRequestAction(fragment)
            )
        }
    }
}
