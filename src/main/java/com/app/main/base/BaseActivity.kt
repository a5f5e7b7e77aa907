/*
 * Screen setup runs in a fixed order inside onCreate: the content view is set before initView, so
 * views can be looked up there, and initData runs only after initView returns.
 */
package com.app.main.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Screens: the layout from setLayoutId, then initView, then initData. */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
