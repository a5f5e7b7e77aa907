/*
 * Shows album pictures in grid cells, each with a check mark drawn from its own isChoose flag. The
 * selection state lives in the items themselves. selectSingle and toggleSelect change those flags
 * and refresh the rows, and convert then redraws each mark from them.
 */
package com.galletro.dialog.album

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dramenia.model.PhotoItem
import com.xd.callshow.crazyflash.R

/** The album grid: one picture per cell, ticked when chosen; a tap on R.id.xbon_uksjx reaches the child listener. */
class PhotoAlbumAdapter(context: Context) : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.life_item_album_photo) {
    init {
        addChildClickViewIds(R.id.xbon_uksjx)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        // centerCrop fills the whole cell, so a picture with another aspect ratio loses its edges.
        Glide.with(context).load(item.path).centerCrop().into(holder.getView<ImageView>(R.id.life_album_image))
        holder.setImageResource(R.id.life_album_check, if (item.isChoose) R.drawable.life_check_on else R.drawable.life_check_off)
    }

    fun setData(list: MutableList<PhotoItem>) = setNewInstance(list)

    /** Single-pick modes: only [position] stays chosen. */
    fun selectSingle(position: Int) {
        // Every item's flag is rewritten, so a position outside the list leaves nothing chosen.
        // The full refresh is needed because any row may have changed.
        data.forEachIndexed { i, item -> item.isChoose = i == position }
        notifyDataSetChanged()
    }

    fun toggleSelect(position: Int) {
        data[position].isChoose = !data[position].isChoose
        // Only this row is redrawn, because only its flag changed.
        notifyItemChanged(position)
    }
}
