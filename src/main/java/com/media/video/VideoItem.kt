/*
 * A plain mutable holder whose fields stay zero or null until they are set.
 */
package com.media.video

import android.net.Uri

/** One local video found through MediaStore: id, duration in ms and its content Uri. */
class VideoItem {
    var id: Long = 0
    var duration: Int = 0
    var contentUri: Uri? = null
}
