/*
 * Shows the stored call show video in the player, or a notice with the player hidden when none is
 * stored; onPause pauses playback through the player's static call and onDestroy releases all
 * players.
 */
package com.app.main.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.common.SpUtils
import app.util.common.StatusBarHelper
import com.app.main.base.BaseActivity
import com.common.utils.HistoryManager
import com.player.video.VideoPlayer
import com.xd.callshow.crazyflash.R

/**
 * The call show now set: its callers hand it nothing, so it plays the stored "CallPhoneVideo"
 * (a downloaded file or a local video's content uri) and names the last video set from the list.
 */
class VideoDetailActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_video_detail

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById(R.id.video_detail_title_bar))
        findViewById<ImageView>(R.id.video_detail_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val video = SpUtils.getString("CallPhoneVideo")
        val name = findViewById<TextView>(R.id.video_detail_name)
        val player = findViewById<VideoPlayer>(R.id.video_detail_player)
        // An empty stored value means nothing was set: the name shows the notice and the player
        // takes no space.
        if (video.isEmpty()) {
            name.text = "还没有设置来电秀"
            player.visibility = View.GONE
        } else {
            // A content uri gets a fixed local-video label; anything else takes the name of the
            // first history entry, which insertHistory keeps as the newest, or empty text when
            // there is no history or no name.
            name.text = if (video.startsWith("content:")) "本地视频" else HistoryManager.getHistoryList().firstOrNull()?.nm ?: ""
            player.visibility = View.VISIBLE
            // The title passed to the player is the label just shown.
            player.setUp(video, name.text.toString(), 0)
        }
    }

    override fun onPause() {
        super.onPause()
        VideoPlayer.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        VideoPlayer.releaseAllVideos()
    }
}
