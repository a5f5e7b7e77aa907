/*
 * Links Telecom's call lifecycle to the UI through one shared slot, CallController.currentCall. A
 * new call fills the slot and starts the call screen, which reads the slot. When that same call is
 * removed, the slot is cleared and hangUp is posted on EventBus, and the screen finishes in reply.
 */
package com.telderix.call

import android.content.Intent
import android.os.Build
import android.telecom.Call
import android.telecom.InCallService
import androidx.annotation.RequiresApi
import com.dramenia.model.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Bound by Telecom while the app is the default phone app: a new call becomes the controller's
 * current call and opens the call screen; the current call's removal clears it and closes the screen.
 */
@RequiresApi(Build.VERSION_CODES.M)
class CallShowService : InCallService() {

    override fun onCallAdded(call: Call) {
        // Assigned before startActivity so the screen finds the call. A second call overwrites the
        // first.
        CallController.currentCall = call
        // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from it.
        startActivity(Intent(this, CallShowActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onCallRemoved(call: Call) {
        // Removal of any call other than the current one is ignored, so an earlier call ending
        // does not close a later call's screen.
        if (call != CallController.currentCall) return
        CallController.currentCall = null
        EventBus.getDefault().post(EventMessage.getInstance("hangUp"))
    }
}
