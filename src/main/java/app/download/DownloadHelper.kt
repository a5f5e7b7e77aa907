/*
 * Looks up the download store for a finished copy of a URL; otherwise it records a new task and
 * fetches the URL on one background thread. Each URL maps to an MD5-named file, so the same URL
 * always gets one path and one task id. The fetch writes into a .part file, renames it into place
 * on success, and saves the task's status after each phase, so the store follows the listener
 * calls.
 */
package app.download

import com.app.viewmodels.StartupApplication
import com.bratarex.download.DownloadDao
import downloader.model.task.DownloadTask
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * Downloads a URL to a file on a background thread, reporting progress, and keeps each task in the
 * download store (DownloadDao, file_download.db); a completed download whose file is still there is reused.
 * The video of a URL is saved as video/<md5>.mp4 and its split-out sound as ring/<md5>.m4a.
 */
object DownloadHelper {
    const val STATUS_DOWNLOADING = 1
    const val STATUS_COMPLETED = 2
    const val STATUS_ERROR = 3
    const val ERROR_HTTP = 1
    const val ERROR_IO = 2

    /**
     * A single thread runs fetches one at a time in call order, so a second URL waits until the
     * first has finished or failed.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val dao: DownloadDao by lazy { DownloadDao(StartupApplication.getContextDelegate()) }

    private fun dir(name: String): File {
        val context = StartupApplication.getContextDelegate()
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, name)
        dir.mkdirs()
        return dir
    }

    /**
     * Gives the lowercase hex of the URL's MD5, 32 characters long. A null URL hashes like an
     * empty one, so both share a path.
     */
    private fun key(url: String?): String =
        MessageDigest.getInstance("MD5").digest((url ?: "").toByteArray()).joinToString("") { "%02x".format(it) }

    fun getVideoSavePath(url: String?): String = File(dir("video"), key(url) + ".mp4").path

    fun getRingSavePath(url: String?): String = File(dir("ring"), key(url) + ".m4a").path

    fun downloadUrl(url: String?, listener: DownloadListener?) {
        if (url.isNullOrEmpty()) {
            listener?.onError(DownloadTask().apply { this.url = url }, ERROR_HTTP)
            return
        }
        val id = key(url)
        val file = File(getVideoSavePath(url))
        // Every dao access is locked because this lookup runs on the caller's thread while save
        // runs on the download thread.
        val done = synchronized(dao) { dao.getTaskById(id) }
        // Reuse needs all three conditions: a completed record, the file present, and its length
        // equal to the stored size. A file whose size changed since completion is fetched again.
        if (done != null && done.downloadStatus == STATUS_COMPLETED && file.exists() && file.length() == done.totalSize) {
            listener?.onAlreadyDownload()
            return
        }
        val task = DownloadTask().apply {
            downloadId = id
            this.url = url
            saveDirPath = file.parent
            fileName = file.name
            downloadStatus = STATUS_DOWNLOADING
        }
        listener?.onPrepare(task)
        executor.execute { fetch(task, file, listener) }
    }

    private fun save(task: DownloadTask) = synchronized(dao) { dao.update(task) }

    private fun fetch(task: DownloadTask, file: File, listener: DownloadListener?) {
        val part = File(file.path + ".part")
        var connection: HttpURLConnection? = null
        try {
            connection = URL(task.url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            if (connection.responseCode !in 200..299) {
                task.downloadStatus = STATUS_ERROR
                save(task)
                listener?.onError(task, ERROR_HTTP)
                return
            }
            task.totalSize = connection.contentLengthLong
            task.completedSize = 0
            save(task)
            listener?.onStart(task)
            var lastReport = 0L
            connection.inputStream.use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        task.completedSize += n
                        val now = System.currentTimeMillis()
                        // Progress reports are throttled to one onDownloading call per 100 ms.
                        // lastReport starts at 0, so the first chunk always reports.
                        if (now - lastReport >= 100) {
                            lastReport = now
                            listener?.onDownloading(task)
                        }
                    }
                }
            }
            // Without a Content-Length, contentLengthLong is -1 during the transfer. The byte
            // count read then becomes the size that the reuse check later compares against.
            if (task.totalSize <= 0) task.totalSize = task.completedSize
            file.delete()
            if (!part.renameTo(file)) throw java.io.IOException("cannot move ${part.path}")
            task.downloadStatus = STATUS_COMPLETED
            save(task)
            listener?.onDownloading(task)
            listener?.onCompleted(task)
        } catch (e: Exception) {
            part.delete()
            task.downloadStatus = STATUS_ERROR
            save(task)
            listener?.onError(task, ERROR_IO)
        } finally {
            connection?.disconnect()
        }
    }
}
