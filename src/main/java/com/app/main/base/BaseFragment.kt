/*
 * The fragment's view comes from setLayoutResId, and initView then initData run in onViewCreated
 * once per view created, so a view rebuilt from the back stack runs both again.
 */
package com.app.main.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Tabs: the layout from setLayoutResId, then initView and initData once the view exists. */
abstract class BaseFragment : Fragment() {
    abstract fun setLayoutResId(): Int
    abstract fun initView()
    abstract fun initData()

    /**
     * Inflated against the container for its layout params but not attached, because the fragment
     * manager adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
