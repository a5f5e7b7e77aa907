/*
 * Drives the call screen in one of two modes, chosen by the launching intent. ACTION_DIAL gives a
 * dial pad; otherwise the screen shows the live call taken from CallController.currentCall.
 * initView wires the buttons and registers with EventBus before initData picks the mode. Call
 * changes arrive through the Call.Callback and through EventBus, and both end in onEvent.
 * onDestroy releases each thing registered during set-up.
 */
package com.telderix.call

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.Call
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import app.util.common.SpUtils
import app.util.common.StatusBarHelper
import com.app.main.base.BaseActivity
import com.dramenia.model.EventMessage
import com.player.video.VideoPlayer
import com.xd.callshow.crazyflash.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The call screen: the caller's number over the stored "CallPhoneVideo" (looping, with sound),
 * 接听 while the call rings and 挂断. Opened by ACTION_DIAL it takes the number to call (given or typed) and 拨打.
 */
@RequiresApi(Build.VERSION_CODES.M)
class CallShowActivity : BaseActivity() {
    /**
     * lateinit, so no button handler may run before initView assigns it.
     */
    private lateinit var controller: CallController
    /**
     * Stays null in dial mode, which turns the callback register and unregister calls into no-ops.
     */
    private var call: Call? = null

    override fun setLayoutId(): Int = R.layout.activity_call_show

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById(R.id.call_show_number))
        controller = CallController(this)
        findViewById<View>(R.id.call_show_answer).setOnClickListener { controller.answer() }
        findViewById<View>(R.id.call_show_hang_up).setOnClickListener { controller.disconnect() }
        findViewById<View>(R.id.call_show_dial).setOnClickListener {
            // The text is read at tap time, so a number typed after the screen opened is the one
            // that gets called.
            val typed = findViewById<TextView>(R.id.call_show_number).text.toString()
            (getSystemService(TELECOM_SERVICE) as TelecomManager).placeCall(Uri.fromParts("tel", typed, null), null)
        }
        // Registered here and unregistered in onDestroy, so onEvent only receives events between
        // these two points.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        val number = findViewById<TextView>(R.id.call_show_number)
        val player = findViewById<VideoPlayer>(R.id.call_show_player)
        // Dial mode returns early, leaving the number editable and never touching currentCall or
        // the video.
        if (intent.action == Intent.ACTION_DIAL) {
            // For tel:123 the schemeSpecificPart is 123; with no data the field starts empty.
            number.text = intent.data?.schemeSpecificPart
            findViewById<View>(R.id.call_show_answer).visibility = View.GONE
            findViewById<View>(R.id.call_show_hang_up).visibility = View.GONE
            findViewById<View>(R.id.call_show_dial).visibility = View.VISIBLE
            player.visibility = View.GONE
            return
        }
        call = CallController.currentCall
        // A call without a handle shows an empty number.
        number.text = call?.details?.handle?.schemeSpecificPart
        number.isEnabled = false
        call?.registerCallback(callback)
        // Any state other than ringing, such as dialing or active, hides the answer button. A null
        // call also compares unequal and hides it.
        if (call?.state != Call.STATE_RINGING) {
            findViewById<View>(R.id.call_show_answer).visibility = View.GONE
        }
        val video = SpUtils.getString("CallPhoneVideo")
        // With no stored video the player is hidden and no playback starts.
        if (video.isEmpty()) {
            player.visibility = View.GONE
        } else {
            // The volume is static and shared with other screens, so sound is forced on here
            // before playing.
            VideoPlayer.setVolume(1)
            player.setUp(video, "", VideoPlayer.SCREEN_NORMAL)
            // looping is set after setUp creates the data source and before startVideo, so the
            // video repeats until it is released.
            player.jzDataSource.looping = true
            player.startVideo()
        }
    }

    /** A call answered elsewhere (a headset's button) turns active: the screen does what "pickUp" does. */
    private val callback = object : Call.Callback() {
        // Only the move to STATE_ACTIVE is handled here. The call's removal reaches this screen as
        // the service's hangUp event.
        override fun onStateChanged(call: Call, state: Int) {
            // Calls onEvent directly instead of posting through EventBus.
            if (state == Call.STATE_ACTIVE) onEvent(EventMessage.getInstance("pickUp"))
        }
    }

    /** "pickUp" (answered): the video stops so that its sound leaves the call; "hangUp" closes the screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        // Messages other than these two have no effect.
        when (event.message) {
            "pickUp" -> {
                findViewById<View>(R.id.call_show_answer).visibility = View.GONE
                findViewById<View>(R.id.call_show_player).visibility = View.GONE
                // releaseAllVideos ends playback in every player, not just this one.
                VideoPlayer.releaseAllVideos()
            }
            "hangUp" -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        call?.unregisterCallback(callback)
        // Released again here in case the screen closes before any pickUp.
        VideoPlayer.releaseAllVideos()
    }
}
