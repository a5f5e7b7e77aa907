/*
 * Turns any broadcast it receives into a stored isCreateAppWidget flag of true. The intent's
 * contents are never read, and repeated deliveries just write true again.
 */
package com.telderix.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.common.SpUtils

/** Hears the launcher's "widget pinned" broadcast and records it, so the widget is kept up to date and never offered again. */
class AppWgBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        SpUtils.put("isCreateAppWidget", true)
    }
}
