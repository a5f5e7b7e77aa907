/*
 * Does nothing when invoked; serves as a placeholder load-more callback.
 */
package com.app.ring

object NoOpLoadMoreAction : () -> Unit {
    override fun invoke() = Unit
}
