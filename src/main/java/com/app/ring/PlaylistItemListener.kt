package com.app.ring

import app.common.util.DialogHelper
import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.model.AudioEntries

/**
 * Plays or stops by position in the fragment's playlist.
 */
class PlaylistItemListener(
    private val fragment: RingFragment
) : RingListAdapter.Linstener {

    override fun onPlay(position: Int, bean: AudioEntries.Data) {
        DialogHelper.checkPlay(fragment.requireActivity()) {}

        // A second tap on the playing position stops playback.
        if (fragment.playingActive && fragment.playingIndex == position) {
            fragment.stopPlaying()
            fragment.playlist.forEach { it.playing = false }
            fragment.playlistAdapter?.notifyDataSetChanged()
        } else {
            fragment.playingIndex = 0
            fragment.startPlay(fragment.playlist[position].audiourl)
            // Matching by id flags every entry sharing that id. Recent and hot rows are reset.
            fragment.playlist.forEach { it.playing = it.id == fragment.playlist[position].id }
            fragment.playlistAdapter?.notifyDataSetChanged()
            fragment.recentList.forEach { it.playing = false }
            fragment.recentAdapter?.notifyDataSetChanged()
            fragment.ringList.forEach { it.playing = false }
            fragment.hotAdapter?.notifyDataSetChanged()
        }

        // Runs after both stop and start.
        fragment.notifyPlayingChanged(position)
    }

    override fun onSet(bean: AudioEntries.Data) {
    }
}
