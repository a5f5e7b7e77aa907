/*
 * Handles taps on the new-ringtone list. Each tap shows an ad, then either stops the row already
 * playing or plays the tapped row, marking it as the only playing entry across the new, search and
 * hot lists.
 */
package com.app.ring

import app.util.common.showLuckAd
import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.model.AudioEntries

class PlaylistItemListener(
    private val fragment: RingFragment
) : RingListAdapter.Listener {

    override fun onPlay(position: Int, bean: AudioEntries.Data) {
        showLuckAd(fragment.requireActivity()) {}

        // A second tap on the playing row pauses it and clears every new-list flag.
        if (fragment.isPlaying() && fragment.mNewPosition == position) {
            fragment.pause()
            fragment.ringNewList.forEach { it.playing = false }
            fragment.ringListAdapter?.notifyDataSetChanged()
        } else {
            fragment.type = 0
            fragment.play(fragment.ringNewList[position].audiourl)
            // Rows are matched by id, so every entry sharing the tapped id shows as playing.
            fragment.ringNewList.forEach { it.playing = it.id == fragment.ringNewList[position].id }
            fragment.ringListAdapter?.notifyDataSetChanged()
            fragment.searchList.forEach { it.playing = false }
            fragment.newSearchAdapter?.notifyDataSetChanged()
            fragment.ringHotList.forEach { it.playing = false }
            fragment.hotRingAdapter?.notifyDataSetChanged()
        }

        // Stored even after a pause, so the next tap compares against this position.
        fragment.mNewPosition = position
    }

    override fun onSet(bean: AudioEntries.Data) {
    }
}
