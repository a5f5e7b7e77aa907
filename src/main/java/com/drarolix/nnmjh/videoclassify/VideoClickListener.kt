package com.drarolix.nnmjh.videoclassify

import android.widget.Toast
import com.common.util.ClickUtils
import com.common.util.isInternetAvailable
import com.ad.inter.loadInter

class VideoClickListener(private val fragment: VideoClassifyFragment) : ClickUtils.OnEvent {
    override fun onEventClick() {
        // Without a connection, shows a toast and returns, so no interstitial is requested.
        if (!isInternetAvailable()) {
            Toast.makeText(fragment.requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }
        loadInter(fragment.requireActivity(), VideoClickAdLambda(fragment))
    }
}
