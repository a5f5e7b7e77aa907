/*
 * Reads the EXIF orientation tag of an image file and maps only the plain rotation cases to
 * degrees. Mirrored and transposed orientations, as well as a null path that fails at !!, all give
 * 0.
 */
package app.image.common

import androidx.exifinterface.media.ExifInterface

object ImageUtils {
    /** The clockwise turn (0, 90, 180, 270) the image file's EXIF orientation asks for; 0 when unreadable. */
    @JvmStatic
    fun getRotateDegree(path: String?): Int = try {
        when (ExifInterface(path!!).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }
}
