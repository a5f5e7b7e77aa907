/*
 * Runs as a foreground service that shows a persistent notification with a custom layout; tapping
 * that layout opens the splash screen. Each start command and each update call rebuilds the
 * notification and posts it again under the same id, so it replaces the shown notification instead
 * of adding another. The companion holds the live instance from onCreate to onDestroy, so other
 * code can call update without binding. getInstance returns null while the service is not running,
 * and onBind returns null, so the service cannot be bound.
 */
package com.xd.callshow.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.app.viewmodels.StartupApplication
import com.qq.e.R
import com.xd.callshow.crazyflash.ui.splash.SplashActivityZs

/**
 * 前台服务，显示常驻通知
 */
class ForegroundService : Service() {

    /**
     * The same id is used by onStartCommand and update, so repeated startForeground calls replace
     * one notification.
     */
    private val notificationId = 10909
    private val channelId = "ForegroundServiceChannel"

    companion object {
        private var instance: ForegroundService? = null

        fun getInstance(): ForegroundService? {
            return instance
        }
    }

    private fun createNotification(): Notification {
        // 创建一个通知渠道（Android 8.0以上需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second one, so this
            // can run on every rebuild.
            val channel = NotificationChannel(
                channelId,
                StartupApplication.getInstance().getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }

        val remoteViews = RemoteViews(
            StartupApplication.getInstance().packageName,
            com.xd.callshow.crazyflash.R.layout.rqvu_sdec
        )
        // 设置点击事件
        // 点击通知时打开启动页
        val notificationIntent = Intent(this, SplashActivityZs::class.java)
        // Android 12 and later require FLAG_IMMUTABLE on PendingIntents. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Only the view with this id in the custom layout opens the splash screen, because no
        // content intent is set on the notification itself.
        remoteViews.setOnClickPendingIntent(
            com.xd.callshow.crazyflash.R.id.ktnj_ftmaus_gzxmwa, pendingIntent
        )

        return NotificationCompat.Builder(this, channelId).setSmallIcon(
            com.xd.callshow.crazyflash.R.mipmap.icon_logo
        ).setCustomContentView(remoteViews).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(Notification.VISIBILITY_PUBLIC).build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // The instance is cleared here so that getInstance no longer hands out a service that is
        // shutting down.
        instance = null
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(notificationId, createNotification())
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs with a null intent, which this code never reads.
        return START_STICKY // 或者其他flag
    }

    /**
     * This only refreshes the notification. It relies on the service already being created, which
     * a non-null getInstance shows.
     */
    fun update() {
        startForeground(notificationId, createNotification())
    }
}
