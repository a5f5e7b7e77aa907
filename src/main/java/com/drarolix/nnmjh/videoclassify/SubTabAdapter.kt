/*
 * Binds each sub-column's name and draws it according to the column's own selected flag.
 */
package com.drarolix.nnmjh.videoclassify

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.crazyflash.R
import com.xd.callshow.ringtone.model.ListResponse

/** The video tab's sub-column tabs: the selected one bold and in the accent colour. */
class SubTabAdapter : BaseQuickAdapter<ListResponse.Data.Col, BaseViewHolder>(R.layout.video_sub_tab_item) {
    override fun convert(holder: BaseViewHolder, item: ListResponse.Data.Col) {
        val name = holder.getView<TextView>(R.id.video_sub_tab_name)
        name.text = item.name
        name.isSelected = item.selected
        // Fake bold thickens the paint without needing a bold typeface.
        name.paint.isFakeBoldText = item.selected
        // The colour, bold and selected state are all set from the item on each bind, so a
        // recycled row drops an earlier tab's look.
        name.setTextColor(ContextCompat.getColor(context, if (item.selected) R.color.video_tab_selected else R.color.video_tab_normal))
    }
}
