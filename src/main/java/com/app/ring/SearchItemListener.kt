package com.app.ring

import com.xd.callshow.ringtone.listener.RingItemAdapter
import com.xd.callshow.ringtone.model.AudioEntries

class SearchItemListener(val activity: RingFragment) : RingItemAdapter.Listener {
    override fun onItemClick(position: Int, item: AudioEntries.Data) {
        // Tapping the item that is already playing stops it. Any other tap switches playback to
        // that item.
        if(activity.isPlaybackActive&&activity.playingPosition == position){
            activity.stopPlayback()
            for (data in activity.searchList){
                data.playing = false
            }
            activity.searchAdapter?.notifyDataSetChanged()
        }else{
            activity.setPlayState(1)
            activity.startPlayback(activity.searchList[position].audiourl)
            for (data in activity.searchList){
                // Matched by id, so every entry sharing that id shows as playing.
                data.playing = data.id == activity.searchList[position].id
            }
            activity.searchAdapter?.notifyDataSetChanged()

            // The other lists are cleared, so only the search list shows an item as playing.
            for (data in activity.recommendList){
                data.playing = false
            }
            activity.recommendAdapter?.notifyDataSetChanged()
            for (data in activity.playList){
                data.playing = false
            }
            activity.playAdapter?.notifyDataSetChanged()
        }
        // Also set after stopping. With playback inactive, the next tap here starts it again.
        activity.playingPosition = position
    }

    override fun onTitleClick(item: AudioEntries.Data) {
    }

}
