/*
 * Handles play taps on the hot-song list. Tapping the row that is already playing pauses it. Any
 * other tap plays that row's audio, marks it as playing in the hot list, clears the playing flags
 * in the search and new lists, and refreshes each adapter.
 */
package com.app.ring

import app.util.common.showLuckAd
import com.xd.callshow.ringtone.listener.HotSongAdapter
import com.xd.callshow.ringtone.model.AudioEntries

class PlaylistListener(private val fragment: RingFragment) : HotSongAdapter.Listener {
    override fun onPlay(position: Int, bean: AudioEntries.Data) {
        showLuckAd(fragment.requireActivity()) { }
        
        // Both checks are needed: if the player has stopped on the same position, the tap replays
        // the row instead of pausing it.
        if(fragment.isPlaying() && fragment.mHotPosition == position){
            fragment.pause()
            fragment.ringHotList.forEach { it.playing = false }
            fragment.hotRingAdapter?.notifyDataSetChanged()
        } else {
            fragment.type = 2
            fragment.play(fragment.ringHotList[position].audiourl)
            // Matching by id, not position, marks every entry that shares that id.
            fragment.ringHotList.forEach { it.playing = it.id == fragment.ringHotList[position].id }
            fragment.hotRingAdapter?.notifyDataSetChanged()

            fragment.searchList.forEach { it.playing = false }
            fragment.newSearchAdapter?.notifyDataSetChanged()

            fragment.ringNewList.forEach { it.playing = false }
            fragment.ringListAdapter?.notifyDataSetChanged()
        }
        
        // This is stored after either branch, so the next tap on this row pauses it.
        fragment.mHotPosition = position
    }

    override fun onSet(bean: AudioEntries.Data) {
    }
}
