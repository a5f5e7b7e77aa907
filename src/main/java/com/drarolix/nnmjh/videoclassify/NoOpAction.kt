/*
 * A function value that does nothing, for callers that need a callback.
 */
package com.drarolix.nnmjh.videoclassify

object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
