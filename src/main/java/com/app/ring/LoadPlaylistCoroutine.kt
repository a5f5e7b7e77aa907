package com.app.ring

import app.common.util.DialogHelper
import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.model.AudioEntries
import com.base.net.RingHostClient
import java.util.UUID

// Requests a page of ringtones for the category and binds the result to the hot list.
suspend fun loadPlaylist(fragment: RingFragment, category: String) {
        try {
            // Page size is fixed at 3. "tc" is a fresh 32-character hex string per request: a
            // 36-character UUID minus its 4 dashes. userId must be set, or the throw lands in the
            // catch below.
            val params = hashMapOf<String, Any>(
                "a" to category,
                "id" to fragment.userId!!,
                "px" to fragment.pageIndex,
                "ps" to 3,
                "tc" to UUID.randomUUID().toString().replace("-", ""),
            )
            val result = RingHostClient(5).getService().queryColumnResult(params)
            // When data is null, ringList and the listener stay as they were.
            result.data?.let { items ->
                fragment.ringList = items as MutableList<AudioEntries.Data>
                fragment.hotAdapter?.구를지개지를(fragment.ringList)
                fragment.hotAdapter!!.setListener(object : RingListAdapter.Linstener {
                    override fun onPlay(pos: Int, item: AudioEntries.Data) {
                        DialogHelper.checkPlay(fragment.requireActivity()) {}
                        // Tapping the position that is already playing stops playback and clears
                        // every playlist flag.
                        if (fragment.playingActive && fragment.playingIndex == pos) {
                            fragment.stopPlaying()
                            fragment.playlist.forEach { it.playing = false }
                            fragment.playlistAdapter?.notifyDataSetChanged()
                        } else {
                            fragment.playingIndex = 0
                            fragment.startPlay(fragment.playlist[pos].audiourl)
                            // Entries are flagged by id. Recent and hot flags are all cleared, so
                            // only playlist rows show as playing.
                            fragment.playlist.forEach { it.playing = it.id == fragment.playlist[pos].id }
                            fragment.playlistAdapter?.notifyDataSetChanged()
                            fragment.recentList.forEach { it.playing = false }
                            fragment.recentAdapter?.notifyDataSetChanged()
                            fragment.ringList.forEach { it.playing = false }
                            fragment.hotAdapter?.notifyDataSetChanged()
                        }
                        fragment.notifyPlayingChanged(pos)
                    }
                    override fun onSet(item: AudioEntries.Data) {}
                })
            }
        } catch (e: Exception) {
            // Failures while requesting or binding all end up here.
            fragment.onLoadError(e)
        }
    }
