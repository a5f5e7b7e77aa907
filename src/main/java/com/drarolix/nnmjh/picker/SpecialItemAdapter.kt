/*
 * Binds each special deduction's name, its amount as price元/月 and its checkbox.
 */
package com.drarolix.nnmjh.picker

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.crazyflash.R

/** The special deductions: name, monthly amount and a tick. */
class SpecialItemAdapter : BaseQuickAdapter<SpecialItem, BaseViewHolder>(R.layout.item_special_item) {
    override fun convert(holder: BaseViewHolder, item: SpecialItem) {
        holder.setText(R.id.special_item_name, item.name)
        holder.setText(R.id.special_item_price, "${item.price}元/月")
        // The checkbox is set from the item on every bind, so a recycled row never keeps another
        // item's tick.
        holder.getView<CheckBox>(R.id.special_item_check).isChecked = item.isSelected
    }
}
