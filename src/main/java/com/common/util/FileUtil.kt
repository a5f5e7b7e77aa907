/*
 * Picks the app's pictures folder, falling back to internal storage when external app storage is
 * unavailable, and creates it when needed.
 */
package com.common.util

import android.content.Context
import android.os.Environment
import java.io.File

/** Files the camera, album and preview screens write: the app's own picture folder. */
object FileUtil {
    /** A file of that name in the app's pictures folder (external app storage, else internal). */
    @JvmStatic
    fun createFile(context: Context, name: String): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        dir.mkdirs()
        // Only the path is made; an existing file of that name is neither removed nor created.
        return File(dir, name)
    }
}
