/*
 * Tests CallShowService together with the CallShowActivity it opens. bind plays Telecom's side: it
 * binds the service and hands it an adapter proxy whose called method names land in sent. The test
 * then pushes calls in with addCall and updateCall. screen idles the main looper so the service's
 * start request is recorded, then builds the activity from that intent. The last test instead
 * starts the activity directly with ACTION_DIAL.
 */
package com.telderix.call

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.InCallService
import android.telecom.ParcelableCall
import android.view.View
import android.widget.TextView
import app.util.common.SpUtils
import cn.jzvd.Jzvd
import com.android.internal.telecom.IInCallAdapter
import com.android.internal.telecom.IInCallService
import com.player.video.VideoPlayer
import com.xd.callshow.crazyflash.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallShowServiceTest {
    /**
     * Names of the adapter methods the service called, in call order.
     */
    private val sent = mutableListOf<String>()

    /** Telecom binds the service and hands it the adapter that carries the call's requests. */
    private fun bind(): IInCallService {
        val telecom = Robolectric.buildService(CallShowService::class.java).create().get().onBind(Intent(InCallService.SERVICE_INTERFACE)) as IInCallService
        // Every adapter method is recorded and returns null, since the requests checked here need
        // no return value.
        telecom.setInCallAdapter(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, m, _ -> sent += m.name; null } as IInCallAdapter)
        return telecom
    }

    /**
     * The handle is a tel: URI whose number ends in the call id, so each call shows a distinct
     * number; the empty child and conferenceable lists are set as well.
     */
    private fun call(id: String, state: Int) = ParcelableCall.ParcelableCallBuilder().setId(id).setState(state).setHandle(Uri.parse("tel:1380013800$id"))
        .setChildCallIds(listOf()).setConferenceableCallIds(listOf()).createParcelableCall()

    private fun screen(): CallShowActivity {
        shadowOf(Looper.getMainLooper()).idle()
        // The service, not an activity, starts the screen, so the intent is recorded on the
        // application's shadow.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(CallShowActivity::class.java, opened).setup().get()
    }

    @Test
    fun aRingingCallOpensTheCallScreenPlayingTheVideoThatAnswersAndHangsUp() {
        SpUtils.put("CallPhoneVideo", "/data/video/a.mp4")
        bind().addCall(call("0", Call.STATE_RINGING))
        val screen = screen()
        // Call "0" shows its handle's number without the tel: prefix.
        assertEquals("13800138000", screen.findViewById<TextView>(R.id.call_show_number).text.toString())
        val player = screen.findViewById<VideoPlayer>(R.id.call_show_player)
        assertEquals("/data/video/a.mp4", player.jzDataSource.currentUrl)
        // The video stored under CallPhoneVideo loops and is preparing while the call rings.
        assertTrue(player.jzDataSource.looping)
        assertEquals(Jzvd.STATE_PREPARING, player.state)

        screen.findViewById<View>(R.id.call_show_answer).performClick()
        screen.findViewById<View>(R.id.call_show_hang_up).performClick()
        // Answer and then hang-up reach Telecom as answerCall and disconnectCall, in that order,
        // and hang-up closes the screen.
        assertEquals(listOf("answerCall", "disconnectCall"), sent)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aCallAnsweredElsewhereStopsTheVideoAndAnotherCallsEndLeavesTheScreen() {
        SpUtils.put("CallPhoneVideo", "/data/video/a.mp4")
        val telecom = bind()
        telecom.addCall(call("1", Call.STATE_RINGING))
        // Two ringing calls; the screen follows call 2, the one added last.
        telecom.addCall(call("2", Call.STATE_RINGING))
        val screen = screen()
        telecom.updateCall(call("1", Call.STATE_DISCONNECTED)) // the call that is not on screen ends
        telecom.updateCall(call("2", Call.STATE_ACTIVE)) // answered by a headset's button
        // updateCall posts its work, so the looper is idled before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.call_show_answer).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.call_show_player).visibility)
        // Ending a call the screen does not show leaves the screen open.
        assertTrue(!screen.isFinishing)
        telecom.updateCall(call("2", Call.STATE_DISCONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theDialScreenCallsTheTypedNumber() {
        val screen = Robolectric.buildActivity(CallShowActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        screen.findViewById<TextView>(R.id.call_show_number).text = "10086"
        screen.findViewById<View>(R.id.call_show_dial).performClick()
        val telecom = screen.getSystemService(android.telecom.TelecomManager::class.java)
        // The typed number is placed as tel:10086 through TelecomManager and is the only outgoing
        // call recorded.
        assertEquals(Uri.parse("tel:10086"), shadowOf(telecom).onlyOutgoingCall.address)
    }
}
