/*
 * Handles taps from the new ringtone list the same way HotRingListener does for the hot list. A
 * tap on the row already playing pauses it; any other tap plays that row and clears the playing
 * flags in the search and hot lists. onSet passes the bean straight to setRingtone with the
 * fragment's activity.
 */
package com.drarolix.nnmjh.rrtxz

import app.util.common.showLuckAd as loadInter
import com.app.ring.RingFragment
import com.app.ring.setRingtone
import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.model.AudioEntries as RingListResponse

class NewRingListener(private val fragment: RingFragment) : RingListAdapter.Listener {
    override fun onPlay(position: Int, bean: RingListResponse.Data) {
        fragment.run {
            loadInter(requireActivity()) {
            }
            if (isPlaying() && mNewPosition == position) {
                pause()
                for (data in ringNewList) {
                    data.playing = false
                }
                ringListAdapter?.notifyDataSetChanged()
            } else {
                // Type 0 marks the new list as the playback source, where HotRingListener sets 2.
                type = 0
                play(ringNewList[position].audiourl)
                for (data in ringNewList) {
                    data.playing = data.id == ringNewList[position].id
                }
                ringListAdapter?.notifyDataSetChanged()
                for (data in searchList) {
                    data.playing = false
                }
                newSearchAdapter?.notifyDataSetChanged()
                for (data in ringHotList) {
                    data.playing = false
                }
                hotRingAdapter?.notifyDataSetChanged()
            }
            // This is recorded after either branch, so a second tap on the same row pauses it.
            mNewPosition = position
        }

    }

    override fun onSet(bean: RingListResponse.Data) {
        setRingtone(fragment.requireActivity(), bean)

    }
}
