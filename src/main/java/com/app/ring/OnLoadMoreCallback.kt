/*
 * A function object whose invoke performs no action when called.
 */
package com.app.ring

object OnLoadMoreCallback : () -> Unit {

    override fun invoke() {
        // 此处空表示不执行任何操作
    }

}
