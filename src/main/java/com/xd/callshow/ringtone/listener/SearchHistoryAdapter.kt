/*
 * Binds each saved search keyword to a history row and routes taps on that row's delete button to
 * the single ButtonListener set on the adapter, passing the row's keyword.
 */
package com.xd.callshow.ringtone.listener

import android.widget.TextView
import app.util.common.click
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.crazyflash.R

/** Search history rows: the keyword (the row click is the adapter's item click) and a delete button. */
class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.zx_item_search_history) {
    private var listener: ButtonListener? = null

    fun setButtonListener(listener: ButtonListener?) {
        this.listener = listener
    }

    interface ButtonListener {
        fun onButtonClick(name: String)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.zx_history_name, item)
        // The click is bound again on every bind, so a recycled row reports the keyword it shows
        // now; with no listener set the tap does nothing.
        holder.getView<TextView>(R.id.zx_history_delete).click { listener?.onButtonClick(item) }
    }
}
