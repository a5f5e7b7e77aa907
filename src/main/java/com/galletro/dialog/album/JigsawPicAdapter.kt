/*
 * Shows each chosen picture path cropped to its tile, and reports a tap on a tile's delete cross
 * by adapter position.
 */
package com.galletro.dialog.album

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.crazyflash.R

/** The strip of pictures chosen for the jigsaw; the cross on each removes it through the DeleteListener. */
class JigsawPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.life_item_jigsaw_pic) {
    private var deleteListener: DeleteListener? = null

    interface DeleteListener {
        fun delete(position: Int)
    }

    init {
        addChildClickViewIds(R.id.life_jigsaw_delete)
        // Only the cross is registered, so only it reaches the listener; with no listener set, the
        // tap is ignored.
        setOnItemChildClickListener { _, _, position -> deleteListener?.delete(position) }
    }

    fun setDeleteListener(listener: DeleteListener) {
        deleteListener = listener
    }

    /**
     * setList replaces the whole list.
     */
    fun setData(list: MutableList<String>) = setList(list)

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).centerCrop().into(holder.getView<ImageView>(R.id.life_jigsaw_image))
    }
}
