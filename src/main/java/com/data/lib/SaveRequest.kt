/*
 * A plain holder that the preview screen fills; unset fields keep their defaults of false, empty
 * text or 0.
 */
package com.data.lib

/** What the preview screen asks the camera view model to store: one record of scanned pictures. */
class SaveRequest {
    var isMulti: Boolean = false
    var title: String = ""
    var timestamp: Long = 0
    var source: Int = 0
    var contentType: Int = 0
    var cardType: String = ""
    /** The picture paths as a JSON string array. */
    var imagesJson: String = ""
}
