/*
 * Handles play and set-ringtone taps from the hot list adapter, and keeps the playing flags of the
 * fragment's hot, new and search lists in step. A tap on the row that is already playing pauses it
 * and clears the hot flags. Any other tap plays that row and clears the flags in the other two
 * lists, so only that row stays marked as playing.
 */
package com.drarolix.nnmjh.rrtxz

import app.util.common.showLuckAd as loadInter
import com.app.ring.RingFragment
import com.app.ring.setRingtone
import com.xd.callshow.ringtone.listener.HotSongAdapter
import com.xd.callshow.ringtone.model.AudioEntries as RingListResponse

class HotRingListener(private val fragment: RingFragment) : HotSongAdapter.Listener {
    override fun onPlay(position: Int, bean: RingListResponse.Data) {
        fragment.run {
            loadInter(requireActivity()) {
            }
            // mHotPosition holds the last tapped row, so this branch pauses only when the same row
            // is tapped again during playback.
            if (isPlaying() && mHotPosition == position) {
                pause()
                for (data in ringHotList) {
                    data.playing = false
                }
                hotRingAdapter?.notifyDataSetChanged()
            } else {
                type = 2
                play(ringHotList[position].audiourl)
                for (data in ringHotList) {
                    data.playing = data.id == ringHotList[position].id
                }
                hotRingAdapter?.notifyDataSetChanged()
                for (data in searchList) {
                    data.playing = false
                }
                newSearchAdapter?.notifyDataSetChanged()
                for (data in ringNewList) {
                    data.playing = false
                }
                ringListAdapter?.notifyDataSetChanged()
            }
            mHotPosition = position
        }

    }

    override fun onSet(bean: RingListResponse.Data) {
        setRingtone(fragment.requireActivity(), bean)
    }
}
