/*
 * A mutable note record. The constructor's date array becomes diaryIds and is kept under no other
 * name.
 */
package com.telderix.main.notebook

import app.data.core.notebook.PictureBean

/**
 * One notebook entry. id 0 means not yet saved; the date given at creation is kept as diaryIds.
 */
class Notebook(
    var id: Int = 0,
    date: IntArray? = null,
    var title: String? = null,
    var content: String? = null,
    var picture: PictureBean? = null
) {
    /**
     * Holds the very array passed in, not a copy.
     */
    var diaryIds: IntArray? = date
}
