/*
 * Checks that the sound file exists, reads its first bytes to name and type it, and inserts a
 * ringtone row into MediaStore's external audio. On Android 10 and later it fills that row with
 * the file's bytes, then makes the row the default ringtone. Every failure ends in a toast, and
 * the listener hears only of success.
 */
package com.common.utils

import android.app.Activity
import android.content.ContentValues
import android.media.RingtoneManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.download.DownloadHelper
import app.util.common.ToastUtil
import java.io.File

/**
 * Sets the sound at DownloadHelper.getRingSavePath(url) (split out of a video, or a ring tab's MP3) as
 * the phone's ringtone: the file goes into MediaStore's audio as a ringtone, then becomes the default
 * ringtone.
 * Needs the write-settings permission (Settings.System.canWrite).
 */
object RingtoneSetter {
    interface Listener {
        fun onSuccess()
    }

    fun setDefaultRing(activity: Activity, url: String?, name: String?, singer: String?, listener: Listener?) {
        val file = File(DownloadHelper.getRingSavePath(url))
        // A missing file stops here, before any MediaStore row is made.
        if (!file.exists()) {
            ToastUtil.show("铃声文件不存在，设置失败")
            return
        }
        try {
            // The name and type follow the sound itself: an MP3 download (ID3 tag or MPEG frame sync) stays
            // audio/mpeg; the sound split out of a video is MP4 audio.
            val head = file.inputStream().use { input -> ByteArray(3).also { input.read(it) } }
            // Example: a first byte 0xFF and a second byte 0xFB pass the second test, since 0xFB
            // and 0xE0 is 0xE0.
            val mp3 = String(head, Charsets.ISO_8859_1) == "ID3" || (head[0] == 0xFF.toByte() && head[1].toInt() and 0xE0 == 0xE0)
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, file.nameWithoutExtension + if (mp3) ".mp3" else ".m4a")
                put(MediaStore.MediaColumns.TITLE, if (name.isNullOrEmpty()) file.nameWithoutExtension else name)
                put(MediaStore.Audio.AudioColumns.ARTIST, singer ?: "")
                put(MediaStore.MediaColumns.MIME_TYPE, if (mp3) "audio/mpeg" else "audio/mp4")
                put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
                put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false)
                put(MediaStore.Audio.AudioColumns.IS_ALARM, false)
                put(MediaStore.Audio.AudioColumns.IS_MUSIC, false)
                // From Android 10 on, the row lives under the Ringtones folder and its bytes are
                // copied in below; earlier, the row points at the existing file by its absolute
                // path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
                } else {
                    @Suppress("DEPRECATION")
                    put(MediaStore.MediaColumns.DATA, file.absolutePath)
                }
            }
            val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            val uri = activity.contentResolver.insert(collection, values)
            if (uri == null) {
                ToastUtil.show("铃声设置失败")
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Only Android 10 and later need the copy, because the older row refers to the
                // file in place.
                activity.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            }
            // A SecurityException here, when the write-settings permission is missing, lands in
            // the catch below.
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri)
            listener?.onSuccess()
        } catch (e: Exception) {
            ToastUtil.show("铃声设置失败")
        }
    }
}
