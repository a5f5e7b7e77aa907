/*
 * Binds each WatermarkItem to its name cell. convert reads sel on every bind, so after a selection
 * changes the adapter must rebind the cells before the highlight moves; the chosen cell gets the
 * accent background with on-accent text, the rest the plain cell colours.
 */
package com.brivono.city

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.crazyflash.R

/** The watermark styles of WatermarkDialog: one named cell each, the chosen one highlighted. */
class WatermarkAdapter(context: Context) : BaseQuickAdapter<WatermarkItem, BaseViewHolder>(R.layout.life_item_watermark) {
    override fun convert(holder: BaseViewHolder, item: WatermarkItem) {
        holder.getView<TextView>(R.id.life_watermark_name).apply {
            text = item.name
            isSelected = item.sel
            setTextColor(context.resources.getColor(if (item.sel) R.color.life_text_on_accent else R.color.life_text_main))
            setBackgroundResource(if (item.sel) R.color.life_accent else R.color.life_cell_bg)
        }
    }
}
