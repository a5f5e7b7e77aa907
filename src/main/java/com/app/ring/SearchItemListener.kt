/*
 * Handles play and set taps on search results: a repeat play tap on the current row pauses
 * playback, while any other play tap starts that row and clears play flags in the hot and new
 * lists.
 */
package com.app.ring

import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.model.AudioEntries

class SearchItemListener(val activity: RingFragment) : RingListAdapter.Listener {
    override fun onPlay(position: Int, item: AudioEntries.Data) {
        // A tap on the row stored by the previous call, while audio is playing, acts as a pause
        // toggle.
        if(activity.isPlaying()&&activity.mSearchPosition == position){
            activity.pause()
            for (data in activity.searchList){
                data.playing = false
            }
            activity.newSearchAdapter?.notifyDataSetChanged()
        }else{
            activity.type = 1
            activity.play(activity.searchList[position].audiourl)
            for (data in activity.searchList){
                // Matching by id flags every entry that shares the tapped id.
                data.playing = data.id == activity.searchList[position].id
            }
            activity.newSearchAdapter?.notifyDataSetChanged()

            for (data in activity.ringHotList){
                data.playing = false
            }
            activity.hotRingAdapter?.notifyDataSetChanged()
            for (data in activity.ringNewList){
                data.playing = false
            }
            activity.ringListAdapter?.notifyDataSetChanged()
        }
        // Recorded in both branches, so the next tap on this row pauses.
        activity.mSearchPosition = position
    }

    override fun onSet(item: AudioEntries.Data) {
        setRingtone(activity.requireActivity(), item)
    }

}
