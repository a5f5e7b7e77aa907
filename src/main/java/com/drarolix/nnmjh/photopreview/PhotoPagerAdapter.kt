/*
 * Feeds the preview pager one picture per path, loaded by Glide on each bind.
 */
package com.drarolix.nnmjh.photopreview

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.crazyflash.R

/** The preview pager's pages: one full-size picture per path. */
class PhotoPagerAdapter(context: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_pager) {

    /** Shows the caller's own list, so that its in-place edits (crop, rotate) reach the pages. */
    fun setPhotos(photos: MutableList<String>?) {
        setNewInstance(photos)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // A page that is bound after its path changed in the shared list loads the new file.
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.iv_pager_photo))
    }
}
