package com.app.ring

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xd.callshow.ringtone.model.RingtoneTagBean
import com.xd.callshow.crazyflash.R
import kotlin.jvm.internal.Ref
import uac1cuc9c0uac1cuc9c0.uc9c0uc9c0uad6cuac1cuac1cub97c.uc9c0ub97cuad6cuad6cuc9c0uac1cuad6cuad6c

/**
 * Click handler for the suggestion at index in the data list of rmSearchBean's element.
 */
class RmssSuggestionClick(
    private val fragment: RingFragment,
    private val rmSearchBean: Ref.ObjectRef<RingtoneTagBean>,
    private val index: Int
) : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        // 收起搜索面板
        fragment.closeSearchPanel()
        // The same entry becomes the keyword, the edit text and a history entry; a null data list
        // throws here.
        fragment.searchKeyword = rmSearchBean.element.data!![index]
        fragment.requireView().findViewById<EditText>(R.id.search_edit_text)
            .text = Editable.Factory.getInstance()
            .newEditable(rmSearchBean.element.data!![index])
        // 添加到搜索历史
        fragment.searchHistory!!.addHistory(rmSearchBean.element.data!![index])

        // 刷新搜索历史列表
        var list = fragment.searchHistory!!.getHistoryList()

        // 如果搜索历史为空，隐藏搜索历史标题
        if (list.size <= 0) {
            fragment.requireView().findViewById<LinearLayout>(R.id.search_history_layout).visibility =
                View.GONE
        } else {
            // 显示搜索历史标题
            fragment.requireView().findViewById<LinearLayout>(R.id.search_history_layout).visibility =
                View.VISIBLE
            uc9c0ub97cuad6cuad6cuc9c0uac1cuad6cuad6c.개구구개개를개(list)
            fragment.searchAdapter?.구를지개지를(list as MutableList<String>)
            fragment.searchAdapter?.notifyDataSetChanged()
            // The adapter is set again after its list is replaced and notified.
            fragment.requireView().findViewById<RecyclerView>(R.id.search_history_list)
                .adapter = fragment.searchAdapter
        }
        fragment.reportSearch("flow")
        // reload runs only when needsReload is true; refreshList runs on every click.
        if (fragment.needsReload()) {
            fragment.reload()
        }
        fragment.refreshList()
    }
}
