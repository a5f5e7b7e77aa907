/*
 * Fetches the hot words and rebuilds the tag row: one inflated tag per word, each with a
 * HotWordClick holding the same response and its own index. Any failure, including a network error
 * or a view destroyed while the request was awaited (requireView then throws), goes to
 * toException.
 */
package com.app.ring

import android.view.LayoutInflater
import android.widget.TextView
import app.util.common.click
import com.xd.callshow.ringtone.model.RingtoneTagBean
import com.network.host.HostClientConfig
import com.xd.callshow.crazyflash.R
import java.util.HashMap
import java.util.UUID
import kotlin.jvm.internal.Ref

suspend fun RingFragment.loadHotWords(accessKey:String){
    try {
        val rmlsMap = HashMap<String,Any>()
        rmlsMap["a"] = accessKey
        // Each request gets a fresh 32-character hex token, made from a random UUID with its
        // dashes removed.
        val token = UUID.randomUUID().toString().replace("-", "")
        rmlsMap["tc"] = token
        // A new HostClientConfig is built on every call.
        val apiConfig = HostClientConfig(5)
        val connector = apiConfig.service
        val rmlsResponse = connector.querySkw(rmlsMap)
        val albumTabLayout = requireView().findViewById<RingtoneListLayout>(R.id.lkrbi_osye_catxvtt)
        // Cleared first, so reloading replaces the tabs rather than appending to them.
        albumTabLayout.removeAllViews()
        // A null list throws and goes to handleError after the tabs were already cleared.
        rmlsResponse.data!!.forEachIndexed { index, _ ->
            val tabView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.geulbc_twlce, null, false)
            val tabTitle = tabView.findViewById<TextView>(R.id.keiz_ruufj_nfjbn)
            tabTitle.text = rmlsResponse.data!![index]
            requireView().findViewById<RingtoneListLayout>(R.id.lkrbi_osye_catxvtt).addView(tabView)
            tabTitle.click(HotWordClick(this, Ref.ObjectRef<RingtoneTagBean>().apply { element = rmlsResponse }, index))
        }
    }catch (e: Exception){
        toException(e)
    }
}
