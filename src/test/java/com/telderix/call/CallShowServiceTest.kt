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
    @Test
    fun aRingingCallOpensTheCallScreenPlayingTheVideoThatAnswersAndHangsUp() {
        SpUtils.put("CallPhoneVideo", "/data/video/a.mp4")
        // Telecom binds the service, hands it the adapter that carries the call's requests, and adds a ringing call.
        val sent = mutableListOf<String>()
        val telecom = Robolectric.buildService(CallShowService::class.java).create().get().onBind(Intent(InCallService.SERVICE_INTERFACE)) as IInCallService
        telecom.setInCallAdapter(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, m, _ -> sent += m.name; null } as IInCallAdapter)
        telecom.addCall(ParcelableCall.ParcelableCallBuilder().setId("1").setState(Call.STATE_RINGING).setHandle(Uri.parse("tel:13800138000"))
            .setChildCallIds(listOf()).setConferenceableCallIds(listOf()).createParcelableCall())
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(CallShowActivity::class.java, opened).setup().get()
        assertEquals("13800138000", screen.findViewById<TextView>(R.id.call_show_number).text.toString())
        val player = screen.findViewById<VideoPlayer>(R.id.call_show_player)
        assertEquals("/data/video/a.mp4", player.jzDataSource.currentUrl)
        assertTrue(player.jzDataSource.looping)
        assertEquals(Jzvd.STATE_PREPARING, player.state)

        screen.findViewById<View>(R.id.call_show_answer).performClick()
        screen.findViewById<View>(R.id.call_show_hang_up).performClick()
        assertEquals(listOf("answerCall", "disconnectCall"), sent)
        assertTrue(screen.isFinishing)
    }
}
