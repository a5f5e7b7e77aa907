package com.app.ring

import app.common.util.showDialog
import com.xd.callshow.ringtone.listener.HotSongAdapter
import com.xd.callshow.ringtone.model.AudioEntries

class PlaylistListener(private val fragment: RingFragment) : HotSongAdapter.Listener {
    override fun onPlay(position: Int, bean: AudioEntries.Data) {
        fragment.requireActivity().showDialog { }
        
        // Tapping the row already playing stops it; any other tap switches playback to that row.
        if(fragment.hasPlayingItem() && fragment.currentPosition == position){
            fragment.stopPlayback()
            fragment.dataList.forEach { it.playing = false }
            fragment.mainAdapter?.notifyDataSetChanged()
        } else {
            fragment.setPlayMode(2)
            fragment.startPlayback(fragment.dataList[position].audiourl)
            fragment.dataList.forEach { it.playing = it.id == fragment.dataList[position].id }
            fragment.mainAdapter?.notifyDataSetChanged()

            // Clear the other lists so only the tapped row shows as playing.
            fragment.recentList.forEach { it.playing = false }
            fragment.recentAdapter?.notifyDataSetChanged()

            fragment.topList.forEach { it.playing = false }
            fragment.topAdapter?.notifyDataSetChanged()
        }
        
        // Recorded in both branches, including after a stop.
        fragment.updatePlayingPosition(position)
    }

    override fun onSet(bean: AudioEntries.Data) {
    }
}
