/*
 * Draws each column's name in the tab strip and takes its text colour and background from the
 * column's own selected flag, so moving the highlight means changing the flags and refreshing the
 * rows.
 */
package com.xd.callshow.ringtone.listener

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.crazyflash.R
import com.xd.callshow.ringtone.model.ListResponse

/** Sub-column tabs of the category screen; the selected column is drawn highlighted. */
class SubColumnAdapter : BaseQuickAdapter<ListResponse.Data.Col, BaseViewHolder>(R.layout.zx_item_sub_column) {
    override fun convert(holder: BaseViewHolder, item: ListResponse.Data.Col) {
        holder.setText(R.id.zx_sub_column_name, item.name)
        // Both the on and off styles are applied on every bind, so a recycled row never keeps the
        // highlight of the column it showed before.
        holder.setTextColor(R.id.zx_sub_column_name, ContextCompat.getColor(context, if (item.selected) R.color.ring_tab_on else R.color.ring_tab_off))
        holder.setBackgroundResource(R.id.zx_sub_column_name, if (item.selected) R.drawable.ring_tab_on_bg else R.drawable.ring_tab_off_bg)
    }
}
