/*
 * Binds a list of CardTypeItem entries to rows that show the type label, an image picked from that
 * label, and a marker visible only on the chosen entry. updateItem leaves exactly one entry chosen
 * and redraws the list, and taps on the image are reported as child clicks.
 */
package com.drarolix.nnmjh.photopreview

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dramenia.model.CardTypeItem
import com.xd.callshow.crazyflash.R

class CardTypeAdapter(  var mcontext: Context) :
BaseQuickAdapter<CardTypeItem, BaseViewHolder>(R.layout.ymtzs_dthby, null) {

    init {
        // Registers the card image so the adapter's child-click listener fires when it is tapped.
        addChildClickViewIds(R.id.zlcrf_fzsi_haed)
    }

/**
 * Clears every chosen flag and then marks the entry at positon, so with three entries and entry 0
 * chosen, updateItem(2) leaves only entry 2 chosen. A positon outside data throws
 * IndexOutOfBoundsException.
 */
fun updateItem(positon: Int) {
    for (item in data) {
        if (item.isChoose) {
            item.isChoose = false
        }
    }
    data[positon].isChoose = true
    notifyDataSetChanged()
}
    override fun convert(holder: BaseViewHolder, item: CardTypeItem) {

        holder.setText(
            R.id.lsyb_mkdqhlo,
            item.type
        )
        if (item.isChoose) {
            holder.setVisible(R.id.jbvew_evfsna_lgylfh, true)
        } else {
            // Gone rather than invisible, so unchosen rows give the marker no layout space.
            holder.setGone(R.id.jbvew_evfsna_lgylfh, true)
        }
        // The image is matched on the exact label text; a label not listed sets no image, so a
        // recycled row keeps the image it last held.
        when (item.type) {
            "户口本" -> holder.setImageResource(
                R.id.zlcrf_fzsi_haed, R.mipmap.vwaw_cpbgj
            )

            "护照" -> holder.setImageResource(
                R.id.zlcrf_fzsi_haed, R.mipmap.fome_zmjzk_qkoyxe
            )

            "身份证" -> holder.setImageResource(
                R.id.zlcrf_fzsi_haed,  R.mipmap.bsfalon_mkezwqd
            )

            "户口本(双拼)" -> holder.setImageResource(
                R.id.zlcrf_fzsi_haed, R.mipmap.guvgg_kols
            )

            "银行卡" -> holder.setImageResource(
                R.id.zlcrf_fzsi_haed, R.mipmap.mksnc_intio_gkzppj
            )

            "行驶证" -> holder.setImageResource(
                R.id.zlcrf_fzsi_haed, R.mipmap.cwadt_uqgvvd_bqclamy
            )

            "驾驶证" ->  holder.setImageResource(
                R.id.zlcrf_fzsi_haed, R.mipmap.bctitoi_yfdohe
            )

            "卡证(双拼)" ->  holder.setImageResource(
                R.id.zlcrf_fzsi_haed,  R.mipmap.elys_kjvuyem
            )

            "卡证" ->  holder.setImageResource(
                R.id.zlcrf_fzsi_haed, R.mipmap.uodc_amnu_dcqj
            )

        }

    }
}
