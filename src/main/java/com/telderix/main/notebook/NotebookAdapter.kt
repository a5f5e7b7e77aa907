/*
 * Binds each Notebook to one card, setting every view again on each bind.
 */
package com.telderix.main.notebook

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.crazyflash.R

/** One card per note: date, title, content, its picture; R.id.lyun_gduopd_qcedw deletes. */
class NotebookAdapter : BaseQuickAdapter<Notebook, BaseViewHolder>(R.layout.life_item_notebook) {
    override fun convert(holder: BaseViewHolder, item: Notebook) {
        // Date parts are joined with dashes, so [1, 2, 3] gives 1-2-3; a note without a date shows
        // an empty text.
        holder.setText(R.id.life_note_date, item.diaryIds?.joinToString("-") ?: "")
        holder.setText(R.id.life_note_title, item.title)
        holder.setText(R.id.life_note_content, item.content)
        val picture = holder.getView<ImageView>(R.id.life_note_picture)
        // Visibility is reset on every bind because holders are reused. A card for a note without
        // a picture therefore never keeps the previous note's image.
        picture.visibility = if (item.picture == null) View.GONE else View.VISIBLE
        item.picture?.let { picture.setImageResource(it.resId) }
    }
}
