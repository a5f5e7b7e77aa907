/*
 * Binds each hot-song entry to a list row: it loads the cover with rounded corners, picks one of
 * two icons from isPlaying and wires two buttons to one optional Listener. The icon reflects the
 * flag only at bind time, so a row must be bound again after isPlaying changes. Clicks made before
 * a listener is set are dropped.
 */
package com.xd.callshow.ringtone.listener

import android.text.TextUtils
import android.widget.ImageView
import app.util.common.click as clickWithTrigger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.xd.callshow.crazyflash.R
import com.xd.callshow.ringtone.model.AudioEntries
import lib.support.util.tools.RoundedCornersTransformation

class HotSongAdapter : BaseQuickAdapter<AudioEntries.Data, BaseViewHolder>(R.layout.zx_item_hot_song) {

    /**
     * Stays null until setButtonListener is called; the safe calls below then ignore clicks.
     */
    private var listener:Listener?=null

    fun setButtonListener(listener:Listener?){
        this.listener=listener
    }

    interface Listener{
        fun onPlay(position:Int,data:AudioEntries.Data)
        fun onSet(data:AudioEntries.Data)
    }

    override fun convert(helper: BaseViewHolder, item: AudioEntries.Data) {
        val img = helper.getView<ImageView>(R.id.nslk_ylclzm)
        // A null or empty imgurl loads nothing: a pending load for the row's previous item is
        // cancelled and its cover cleared.
        if(!TextUtils.isEmpty(item.imgurl)){
            Picasso.get().load(item.imgurl).transform(RoundedCornersTransformation(12)).into(img)
        }else{
            Picasso.get().cancelRequest(img)
            img.setImageDrawable(null)
        }
        // The adapter keeps no play state of its own, so this branch is the only place the icon is
        // chosen.
        if(item.isPlaying){
            helper.setImageResource(R.id.ablx_ilaewgq_zhqevrh,com.xd.callshow.crazyflash.R.mipmap.cwutdl_qikxr_dfbfmf)
        }else{
            helper.setImageResource(R.id.ablx_ilaewgq_zhqevrh,com.xd.callshow.crazyflash.R.mipmap.ovhi_rrzkqum)
        }
        // Handlers are registered again on every bind so that a recycled row reports the item now
        // bound to it. adapterPosition is read at click time and can be -1 (NO_POSITION) while the
        // row is being removed.
        helper.itemView.findViewById<ImageView>(R.id.yiwkbe_tkolmb_gqsmfo).clickWithTrigger {
            listener?.onPlay(helper.adapterPosition,item)
        }
        helper.itemView.findViewById<ImageView>(R.id.fhaju_mfvdvmr_cvjgzjv).clickWithTrigger {
            listener?.onSet(item)
        }
    }
}
