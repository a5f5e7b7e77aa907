package com.app.ring

import app.util.common.showLuckAd
import com.xd.callshow.ringtone.listener.HotSongAdapter
import com.xd.callshow.ringtone.model.AudioEntries
import com.network.host.HostClientConfig as RingHostClient
import java.util.UUID

// Requests a page of ringtones for the category and binds the result to the hot list.
suspend fun loadPlaylist(fragment: RingFragment, category: String) {
        try {
            // Page size is fixed at 3. "tc" is a fresh 32-character hex string per request: a
            // 36-character UUID minus its 4 dashes. userId must be set, or the throw lands in the
            // catch below.
            val params = hashMapOf<String, Any>(
                "a" to category,
                "id" to fragment.subHotId!!,
                "px" to fragment.from,
                "ps" to 3,
                "tc" to UUID.randomUUID().toString().replace("-", ""),
            )
            val result = RingHostClient(5).service.queryColumnResult(params)
            // When data is null, ringHotList and the listener stay as they were.
            result.data?.let { items ->
                fragment.ringHotList = items as MutableList<AudioEntries.Data>
                fragment.hotRingAdapter?.setNewInstance(fragment.ringHotList)
                fragment.hotRingAdapter!!.setButtonListener(object : HotSongAdapter.Listener {
                    override fun onPlay(pos: Int, item: AudioEntries.Data) {
                        showLuckAd(fragment.requireActivity()) {}
                        // Tapping the position that is already playing stops playback and clears
                        // every hot-list flag.
                        if (fragment.isPlaying() && fragment.mHotPosition == pos) {
                            fragment.pause()
                            fragment.ringHotList.forEach { it.playing = false }
                            fragment.hotRingAdapter?.notifyDataSetChanged()
                        } else {
                            fragment.type = 2
                            fragment.play(fragment.ringHotList[pos].audiourl)
                            // Entries are flagged by id. Search and new-list flags are all cleared,
                            // so only hot rows show as playing.
                            fragment.ringHotList.forEach { it.playing = it.id == fragment.ringHotList[pos].id }
                            fragment.hotRingAdapter?.notifyDataSetChanged()
                            fragment.searchList.forEach { it.playing = false }
                            fragment.newSearchAdapter?.notifyDataSetChanged()
                            fragment.ringNewList.forEach { it.playing = false }
                            fragment.ringListAdapter?.notifyDataSetChanged()
                        }
                        fragment.mHotPosition = pos
                    }
                    override fun onSet(item: AudioEntries.Data) {}
                })
            }
        } catch (e: Exception) {
            // Failures while requesting or binding all end up here.
            fragment.toException(e)
        }
    }
