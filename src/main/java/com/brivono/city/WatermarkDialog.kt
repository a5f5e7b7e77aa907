/*
 * Shows a bottom sheet with a three-column grid of fifteen watermark items, where at most one item
 * is selected at a time. The items are built at construction and handed to the adapter in
 * onCreate. Tapping an item clears every flag, marks the tapped item and reports it to the
 * listener. The reset button clears all flags and calls onReset. Both callbacks go through a
 * nullable listener, so nothing is reported until setOnSelectModeListener is called.
 */
package com.brivono.city

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.xd.callshow.crazyflash.R

class WatermarkDialog(context: Context) : BottomSheetDialog(context, R.style.eciima_cpbj) {

    private var listener: OnSelectModeListener? = null
    private var adapter: WatermarkAdapter? = null
    /**
     * Filled once in init with ids 1 to 15, all unselected.
     */
    private var mData = mutableListOf<WatermarkItem>()

    init {
        mData.add(WatermarkItem(1, false, "考勤打卡"))
        mData.add(WatermarkItem(2, false, "专属日历"))
        mData.add(WatermarkItem(3, false, "低碳环保"))
        mData.add(WatermarkItem(4, false, "欢乐圣诞"))
        mData.add(WatermarkItem(5, false, "梦幻小屋"))
        mData.add(WatermarkItem(6, false, "冬日物语"))
        mData.add(WatermarkItem(7, false, "灯笼兔子"))
        mData.add(WatermarkItem(8, false, "北极考察"))
        mData.add(WatermarkItem(9, false, "减肥打卡"))
        mData.add(WatermarkItem(10, false, "努力拼搏"))
        mData.add(WatermarkItem(11, false, "永恒的爱"))
        mData.add(WatermarkItem(12, false, "圣诞狂欢"))
        mData.add(WatermarkItem(13, false, "万圣气球"))
        mData.add(WatermarkItem(14, false, "万圣狂欢夜"))
        mData.add(WatermarkItem(15, false, "新年快乐"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.qt_bottom_dialog_shuiyin)
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the sheet, so the close icon handled below is
        // the way to dismiss it from inside.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<ImageView>(R.id.sfxk_igpwxj_zeayifn)!!.setOnClickListener {
            listener?.onReset()
            adapter?.data?.forEach { it.setSelected(false) }
            adapter?.notifyDataSetChanged()
        }

        findViewById<ImageView>(R.id.phpr_vwqbl_pcyq)!!.setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.hulwir_nprbicz_tlkrrj)!!.layoutManager =
            GridLayoutManager(context, 3)

        adapter = WatermarkAdapter(context)
        findViewById<RecyclerView>(R.id.hulwir_nprbicz_tlkrrj)!!.adapter = adapter
        // The lambda's adapter parameter shadows the field. Clearing every item before selecting
        // keeps exactly one selected; for example, tapping position 2 selects the item with id 3.
        adapter!!.setOnItemClickListener { adapter, view, position ->

            adapter.data.forEach {
                (it as WatermarkItem).setSelected(false)
            }
            val data = adapter.data[position] as WatermarkItem
            data.setSelected(true)
            listener?.onItemSelected(data)
            adapter.notifyDataSetChanged()
        }
        adapter!!.setList(mData)
    }

    fun setOnSelectModeListener(listener: OnSelectModeListener) {
        this.listener = listener
    }

    /**
     * Does nothing before onCreate, because the adapter is still null then.
     */
    fun notifyData() {
        adapter?.notifyDataSetChanged()
    }

    interface OnSelectModeListener {
        fun onItemSelected(item: WatermarkItem)
        fun onReset()
    }
}
