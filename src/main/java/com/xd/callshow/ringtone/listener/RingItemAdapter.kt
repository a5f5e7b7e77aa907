/*
 * Binds each AudioEntries.Data to a ring list row: title and singer text, a rounded cover image
 * loaded by Picasso, and a toggle icon and label picked from item.isPlaying(). Taps on two views
 * in the row are passed to an optional Listener stored by setButtonListener. The adapter keeps no
 * play state of its own, so the toggle only changes when the item's state changes and the row is
 * bound again.
 */
package com.xd.callshow.ringtone.listener

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.support.util.tools.RoundedCornersTransformation
import app.util.common.click as onClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.xd.callshow.crazyflash.R
import com.xd.callshow.ringtone.model.AudioEntries

class RingItemAdapter : BaseQuickAdapter<AudioEntries.Data, BaseViewHolder>(R.layout.zx_item_ring) {
    private var listener: Listener? = null

    override fun convert(holder: BaseViewHolder, item: AudioEntries.Data) {
        // A null or empty title is written as "" rather than skipped, because recycled holders
        // would otherwise keep the previous row's text.
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.zsnnlpn_qoyftcy_cqmdvj, item.title)
        } else {
            holder.setText(R.id.zsnnlpn_qoyftcy_cqmdvj, "")
        }
        if (!TextUtils.isEmpty(item.singer)) {
            holder.setText(R.id.xcdd_dvwiq, item.singer)
        } else {
            holder.setText(R.id.xcdd_dvwiq, "")
        }
        val iv = holder.getView<ImageView>(R.id.gporwl_jwtfdl)
        if (!TextUtils.isEmpty(item.imgurl)) {
            Picasso.get().load(item.imgurl).transform(RoundedCornersTransformation(12))
                    .into(iv)
        } else {
            // Cancelling first keeps an earlier load for a recycled view from landing after the
            // image has been cleared.
            Picasso.get().cancelRequest(iv)
            iv.setImageDrawable(null)
        }
        // The playing state shows the pause icon and the "暂停" label; every other state shows the
        // play pair.
        if (item.isPlaying()) {
            holder.setImageResource(R.id.adapter_toggle, R.mipmap.niopzg_ockj_vusq)
            holder.setText(R.id.adfb_zsxon_vxjh, "暂停")
        } else {
            holder.setImageResource(R.id.adapter_toggle, R.mipmap.iwsy_ctvksd_hvule)
            holder.setText(R.id.adfb_zsxon_vxjh, "播放")
        }

        // Click handlers are replaced on each bind. adapterPosition is read at tap time, so it can
        // be NO_POSITION (-1) if the row was removed.
        holder.itemView.findViewById<LinearLayout>(R.id.fiia_whkq).onClick {
            listener?.onItemClick(holder.adapterPosition, item)
        }
        holder.itemView.findViewById<TextView>(R.id.kviof_opsxca).onClick {
            listener?.onTitleClick(item)
        }
    }


    /**
     * Passing null detaches the listener, and taps then do nothing.
     */
    fun setButtonListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        /**
         * @param position
         * 点击操作
         */
        fun onItemClick(position: Int, item: AudioEntries.Data)

        /**
         * 点击操作
         */
        fun onTitleClick(item: AudioEntries.Data)
    }
}
