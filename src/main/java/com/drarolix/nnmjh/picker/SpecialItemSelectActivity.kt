/*
 * Lets the user turn special expense items on and off, each with a fixed amount, and hands the
 * selection back to the caller. initView sets up a RecyclerView that does not scroll, a link to
 * the detail screen and a native ad slot. initData takes the caller's list from the "itemList"
 * extra and makes row taps flip isSelected. Both the back press and the back icon go through
 * finishItem, so the screen always ends with RESULT_OK and a count, a summed amount and the full
 * list.
 */
package com.drarolix.nnmjh.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import app.util.common.requestNativeAd
import app.util.common.StatusBarHelper
import app.util.common.ViewClickHelper

/**
 * 特殊开支页面
 */
class SpecialItemSelectActivity : BaseActivity() {

    private var specialItemAdapter: SpecialItemAdapter?=null

    /**
     * These defaults are kept when the caller passes an empty list. Every item starts unselected.
     */
    private var itemList = arrayListOf<SpecialItem>(
        SpecialItem("子女教育",1000,false),
        SpecialItem("继续教育",400,false),
        SpecialItem("大病医疗",0,false),
        SpecialItem("住房贷款利息",1000,false),
        SpecialItem("住房租金",1500,false),
        SpecialItem("赡养老人",2000,false),
    )

    private fun finishItem(){
        var data = Intent()
        // Only selected items are counted and summed. For example, picking 子女教育 (1000) and 赡养老人
        // (2000) gives count 2 and sum 3000. 大病医疗 adds to the count but adds 0 to the sum.
        var selectInfoList = itemList.filter { it.isSelected }
        var sumPrice = 0
        selectInfoList.forEach{
            sumPrice = sumPrice + it.price
        }
        data.putExtra("count",selectInfoList.size)
        data.putExtra("sum",sumPrice)
        // The whole list is returned, selected or not, so the caller can pass it back in and
        // restore the toggles on the next visit.
        data.putParcelableArrayListExtra("itemList",itemList)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Does not call super. finishItem sets the result and closes the screen instead.
     */
    override fun onBackPressed() {
        finishItem()
    }

    override fun initData() {
        val intent = getIntent()
        if (intent != null) {
            // The !! makes the "itemList" extra required: if it is missing, this line throws. An
            // empty list keeps the defaults.
            val srcItemList: ArrayList<SpecialItem> = intent.getParcelableArrayListExtra<SpecialItem>("itemList")!!
            if (srcItemList.size > 0) {
                this.itemList = srcItemList
            }
        }
        // If initView has not created the adapter yet, these ?. calls do nothing.
        specialItemAdapter?.setNewData(itemList)
        specialItemAdapter?.setOnItemClickListener { adapter, view, position ->
            itemList[position].isSelected = !itemList[position].isSelected
            specialItemAdapter?.notifyDataSetChanged()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        var rl_base = findViewById<RelativeLayout>(R.id.vxjxv_aeoni_xezojuq)
        StatusBarHelper.setPadding(this, rl_base)
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finishItem()
        }

        ViewClickHelper.setOnEventClick(findViewById<TextView>(R.id.sddo_knkxzif),object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                startActivity(Intent(this@SpecialItemSelectActivity,SpecialItemDetailActivity::class.java))
            }
        })

        // Turns off vertical scrolling in the layout manager, so the RecyclerView never scrolls
        // its own rows.
        val linearLayoutManager: LinearLayoutManager =
            object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    //是否可以滑动
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.aysmwyn_ixcce_mjdf).layoutManager = linearLayoutManager
        specialItemAdapter = SpecialItemAdapter()
        findViewById<RecyclerView>(R.id.aysmwyn_ixcce_mjdf).adapter = specialItemAdapter
        var fl_ad = findViewById<FrameLayout>(R.id.ikmayif_rmejfn)
        requestNativeAd(this,fl_ad)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_select_item
    }
}
