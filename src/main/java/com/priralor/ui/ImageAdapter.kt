/*
 * Binds image strings (a URL or a path) into list items, loading each with Glide into the item's
 * ImageView, center-cropped, with the same mipmap shown while loading and on failure.
 */
package com.priralor.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.crazyflash.R

class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.gmrv_frta_lbbib, null) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val options  = RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.ctmjtbc_kbaz_jshraxu)
            .error(R.mipmap.ctmjtbc_kbaz_jshraxu)

        Glide.with(context).load(item).apply(options).into(holder.getView<ImageView>(R.id.hkubnvl_wriosz))
    }
}
