/*
 * Checks that, after requestPinWidget, receiving WidgetPinner's pinned broadcast makes SpUtils
 * record isCreateAppWidget, after which canUseWidget gives false.
 */
package com.telderix.widget

import android.content.Intent
import app.util.common.SpUtils
import app.util.common.canUseWidget
import app.widget.pin.WidgetPinner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppWgBroadcastReceiverTest {
    @Test
    fun thePinnedBroadcastRecordsTheWidgetSoItIsNotOfferedAgain() {
        val context = RuntimeEnvironment.getApplication()
        // Starts false, so the later true can only come from the broadcast.
        assertFalse(SpUtils.getBoolean("isCreateAppWidget"))
        WidgetPinner.requestPinWidget(context)
        context.sendBroadcast(Intent(WidgetPinner.actionName))
        // Lets the receiver run before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(SpUtils.getBoolean("isCreateAppWidget"))
        assertFalse(canUseWidget(context))
    }
}
