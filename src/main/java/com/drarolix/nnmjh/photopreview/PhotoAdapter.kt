/*
 * Binds album pictures through Glide and keeps each item's tick in PhotoItem.isChoose, which
 * selectSingle and toggleSelect change before redrawing.
 */
package com.drarolix.nnmjh.photopreview

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dramenia.model.PhotoItem
import com.xd.callshow.crazyflash.R

/** The album grid: a picture per item with a tick mark; a tap on the picture (xbon_uksjx) goes to the screen. */
class PhotoAdapter(context: Context) :
    BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_album_photo) {

    init {
        // Registering the picture view as a child click lets the screen's child-click listener
        // receive taps on the picture.
        addChildClickViewIds(R.id.xbon_uksjx)
    }

    /** Ticks only the item at position. */
    fun selectSingle(position: Int) {
        // Every item is rewritten, so a tick on any other item is cleared and the whole list
        // redraws.
        data.forEachIndexed { i, item -> item.isChoose = i == position }
        notifyDataSetChanged()
    }

    /** Flips the tick of the item at position. */
    fun toggleSelect(position: Int) {
        data[position].isChoose = !data[position].isChoose
        // Only the changed row is rebound.
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.xbon_uksjx))
        holder.setVisible(R.id.iv_album_check, item.isChoose)
    }
}
