/*
 * A singleton no-argument function object; calling it does nothing and returns Unit.
 */
package com.app.ring

object RefreshInvoker : () -> Unit {
    override operator fun invoke() = Unit
}
