/*
 * Chains three async steps: the permission request, the download, then the copy and RingtoneSetter
 * on the main thread. The download lands at the video save path while RingtoneSetter reads the
 * ring save path, so apply copies one to the other first.
 */
package com.app.ring

import androidx.fragment.app.FragmentActivity
import app.download.DownloadHelper
import app.download.DownloadListener
import app.util.common.ToastUtil
import app.util.common.getStoragePermissions
import app.util.common.requestPermissions
import com.common.utils.RingtoneSetter
import com.xd.callshow.ringtone.model.AudioEntries
import downloader.model.task.DownloadTask
import java.io.File

/**
 * Sets a listed ringtone as the phone's ringtone: the storage and write-settings permissions (code 4),
 * the download of its audio, then RingtoneSetter, which reads the sound from the ring save path.
 */
fun setRingtone(activity: FragmentActivity, item: AudioEntries.Data) {
    requestPermissions(activity, getStoragePermissions(), 4) {
        DownloadHelper.downloadUrl(item.audiourl, object : DownloadListener {
            // A file already downloaded skips the transfer and goes straight to apply, just like a
            // finished download.
            override fun onAlreadyDownload() = apply()
            override fun onCompleted(downloadTask: DownloadTask) = apply()
            // A failed download only shows a toast; the ringtone stays unchanged.
            override fun onError(downloadTask: DownloadTask, errorCode: Int) = ToastUtil.show("铃声下载失败")
            override fun onPrepare(downloadTask: DownloadTask) {}
            override fun onStart(downloadTask: DownloadTask) {}
            override fun onDownloading(downloadTask: DownloadTask) {}
            override fun onPause(downloadTask: DownloadTask) {}
            override fun onCancel(downloadTask: DownloadTask) {}

            private fun apply() = activity.runOnUiThread {
                // Overwrites any earlier copy, so a ringtone set again takes the newest download.
                File(DownloadHelper.getVideoSavePath(item.audiourl)).copyTo(File(DownloadHelper.getRingSavePath(item.audiourl)), true)
                RingtoneSetter.setDefaultRing(activity, item.audiourl, item.title, item.singer, object : RingtoneSetter.Listener {
                    override fun onSuccess() = ToastUtil.show("铃声设置成功")
                })
            }
        })
    }
}
