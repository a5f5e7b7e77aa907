/*
 * Builds the view model before the base setup so initView and initData can use vm, then registers
 * observers last, after initData.
 */
package com.app.main.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** A screen with a view model: vm from initVM, observers from startObserve once the views exist. */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {
    lateinit var vm: VM
    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reading vm before this assignment throws, because it is lateinit.
        vm = initVM()
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
