/*
 * Hosts CalculateFragment in a plain FragmentActivity and checks which screen each of its controls
 * starts, and with which extra. The starts are recorded without idling the looper, so each
 * nextStartedActivity is read straight after its click.
 */
package com.talbetix.calculator.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.viewmodels.StartupApplication
import com.dramenia.ui.FeedbackActivity
import com.drarolix.nnmjh.photopreview.ComicCameraActivity
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class CalculateFragmentTest {
    @Test
    fun theTabOpensFeedbackAndTheThreeRecognitions() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CalculateFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        view.findViewById<TextView>(R.id.gpbfo_tyncdva_srou).performClick()
        val feedback = shadowOf(host).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        // The feedback control passes feedbackType 2.
        assertEquals(2, feedback.getIntExtra("feedbackType", 0))

        // Each image id is paired with the contentType it must hand to ComicCameraActivity: 8, 7
        // and 11. Each start is taken off the queue before the next click.
        for ((id, type) in listOf(R.id.rqelej_nggmw_iorikcf to 8, R.id.olyp_tjmvs to 7, R.id.glheu_rpzswj_bmqji to 11)) {
            view.findViewById<ImageView>(id).performClick()
            val camera = shadowOf(host).nextStartedActivity
            assertEquals(ComicCameraActivity::class.java.name, camera.component!!.className)
            assertEquals(type, camera.getIntExtra("contentType", 0))
        }
    }
}
