/*
 * Wraps the fragment's permission check as a plain function and leaves its type unchanged.
 */
package com.telderix.call

class DirectEventClick(
    private val fragment: VideoClassifyFragment
) : () -> Unit {
    override fun invoke() {
        fragment.checkAndRequestPermission()
    }
}
