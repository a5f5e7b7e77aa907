/*
 * A single-method callback; implementers decide what each status string means.
 */
package com.telderix.main.notebook

/** Told by the add/edit screen when a note was saved ("add"), so the list reloads. */
interface PriraLorView {
    fun edit(status: String)
}
