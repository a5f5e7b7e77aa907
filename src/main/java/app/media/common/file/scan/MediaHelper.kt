/*
 * Hands the file's absolute path to MediaScannerConnection with no MIME type and no callback, so
 * nothing reports when the scan ends.
 */
package app.media.common.file.scan

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/** Makes a saved file show up in the gallery. */
object MediaHelper {
    fun notifyMedia(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    }
}
