/*
 * Controls the telecom call held in the shared currentCall. Answering takes it audio-only,
 * switches to speakerphone and posts "pickUp" on the default EventBus. Disconnecting ends it and
 * posts "hangUp".
 */
package com.telderix.call

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.telecom.Call
import android.telecom.VideoProfile
import android.util.Log
import androidx.annotation.RequiresApi
import com.dramenia.model.EventMessage
import org.greenrobot.eventbus.EventBus

@RequiresApi(Build.VERSION_CODES.M)
class CallController(context: Context) {
    private var context: Context? = context
    private var audioManager: AudioManager?

    companion object {
        // Shared by every instance. While it is null, answer and disconnect do nothing and post no
        // event.
        var currentCall: Call? = null
    }

    fun disconnect() {
        Log.e("call show", "MDHFJEJNE disconnect")
        currentCall?.let {
            it.disconnect()
            EventBus.getDefault().post(EventMessage.getInstance("hangUp"))
        }
    }

    fun openSpeaker() {
        audioManager?.let {
            // Sets the in-call audio mode first, then turns on the speakerphone.
            it.mode = AudioManager.MODE_IN_CALL
            it.setSpeakerphoneOn(true)
        }
    }

    fun answer() {
        Log.e("call show", "MDHFJEJNE answer")
        currentCall?.let {
            it.answer(VideoProfile.STATE_AUDIO_ONLY)
            openSpeaker()
            EventBus.getDefault().post(EventMessage.getInstance("pickUp"))
        }
    }

    fun destroy() {
        // This clears the shared call too, so any other instance also stops acting on it.
        currentCall = null
        this.context = null
        audioManager = null
    }

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
