/*
 * Does nothing when invoked; serves as a placeholder refresh callback.
 */
package com.app.ring

object NoOpRefreshAction : () -> Unit {
    override fun invoke() = Unit
}
