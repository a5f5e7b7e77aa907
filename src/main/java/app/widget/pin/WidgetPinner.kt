/*
 * Asks the launcher to pin the CallShowWidgetProvider widget on Android O and later. Before the
 * request it registers a broadcast receiver for a fixed action, then hands the launcher a
 * PendingIntent that broadcasts that same action, so the receiver hears when pinning succeeds. The
 * method returns what requestPinAppWidget reports, or false if any step throws.
 */
package app.widget.pin

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.annotation.RequiresApi
import com.telderix.widget.AppWgBroadcastReceiver
import com.telderix.widget.CallShowWidgetProvider

object WidgetPinner {
    private var widgetManager: AppWidgetManager? = null
    var receiver: AppWgBroadcastReceiver? = null
    val actionName = "creat_wg_one"

    @RequiresApi(Build.VERSION_CODES.O)
    fun requestPinWidget(ctx: Context): Boolean {
        widgetManager = AppWidgetManager.getInstance(ctx)
        try {
            val myProvider = ComponentName(ctx, CallShowWidgetProvider::class.java)
            val filter = IntentFilter().apply {
                addAction(actionName)
            }
            // Each call creates and registers a new receiver and overwrites the stored reference.
            receiver = AppWgBroadcastReceiver()
            // The receiver listens for actionName, the same action the success callback
            // broadcasts.
            // The launcher, another app, sends the broadcast: from API 33 the receiver says so.
            if (Build.VERSION.SDK_INT >= 33) ctx.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            else ctx.registerReceiver(receiver, filter)
            val extraIntent = Intent().apply {
                action = actionName
            }
            // FLAG_MUTABLE lets the launcher add the new widget's id to the broadcast extras.
            val successCallback = PendingIntent.getBroadcast(ctx, 0, extraIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            return widgetManager!!.requestPinAppWidget(myProvider, null, successCallback)
        } catch (ex: Exception) {
        }
        return false
    }
}
