/*
 * Keeps process-wide notification state in a singleton. initNotification looks up the
 * NotificationManager and creates a builder, first registering a low-importance channel on Android
 * O and later. Only the manager and builder are set here, while remoteViews and notification are
 * left as they are.
 */
package app.notify

import android.annotation.SuppressLint
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.qq.e.R

object Notifier {

    @JvmField
    @SuppressLint("StaticFieldLeak")
    var builder: NotificationCompat.Builder? = null

    @JvmField
    @SuppressLint("StaticFieldLeak")
    var remoteViews: RemoteViews? = null

    @JvmField
    var notification: Notification? = null

    @JvmField
    @SuppressLint("StaticFieldLeak")
    var notificationManager: NotificationManager? = null

    /**
     * 初始化
     * 创建通道
     */
    @JvmStatic
    @SuppressLint("ObsoleteSdkInt")
    fun initNotification(
        application: Application,
        smallIcon: Int? = 0,
        channelId: String? = null,
        imp: Int? = null
    ) {
        // Until this runs, notificationManager and builder are null, so any code that reads them
        // needs this call first.
        notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, a notification must belong to a channel. This channel's ID must
            // match the one passed to the builder below.
            val channel = NotificationChannel(
                "Notifa",
                application.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )

            /** 创建渠道 */
            notificationManager!!.createNotificationChannel(channel)

            /** 创建通知 */
            builder = NotificationCompat.Builder(application, "Notifa")
        } else {
            // Below O there are no channels, so the builder is created without a channel ID.
            builder = NotificationCompat.Builder(application)
        }
    }
}
