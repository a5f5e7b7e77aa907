/*
 * On each update, builds fresh RemoteViews whose only setting is a click action that opens the
 * app's launch activity. The same views go to every placed widget at once.
 */
package com.telderix.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.xd.callshow.crazyflash.R

/** The home-screen widget: storage and memory figures (filled by MainActivity.updateWidget); a tap opens the app. */
class CallShowWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, manager: AppWidgetManager, appWidgetIds: IntArray) {
        val views = RemoteViews(context.packageName, R.layout.xfzrt_egdee)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates.
        val open = PendingIntent.getActivity(context, 0, context.packageManager.getLaunchIntentForPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(R.id.ktnj_ftmaus_gzxmwa, open)
        // Passing the whole id array updates all placed widgets in one call.
        manager.updateAppWidget(appWidgetIds, views)
    }
}
