/*
 * Keeps a list of search terms in preferences as one JSON string under a single key, and an empty
 * string means there is no history. The history getter decodes a new list on each read.
 * removeHistory and addHistory each read that list, edit it, and then write the whole list back.
 */
package app.history

import android.text.TextUtils
import app.util.common.SpUtils as Prefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SearchHistory {
    private val st_key = "ssls_lb"
    fun saveHistory(name: List<String>) {
        if (name.isEmpty()) {
            Prefs.put(st_key, "")
            return
        }
        val mGson = Gson()
        Prefs.put(st_key, mGson.toJson(name))
    }

    fun clearHistory() {
        Prefs.put(st_key, "")
    }

    val history: MutableList<String>
        get() {
            val res = Prefs.getString(st_key)
            if (TextUtils.isEmpty(res)) {
                return ArrayList()
            }
            val token: Type = object : TypeToken<List<String>>() {}.type
            return Gson().fromJson(res, token)
        }

    /**
     * 删除搜索历史
     */
    fun removeHistory(name: String): MutableList<String> {
        val list = history
        val iterrator = list.iterator()
        while (iterrator.hasNext()) {
            val s = iterrator.next()
            if (s == name) iterrator.remove()
        }
        saveHistory(list)
        return list
    }

    fun addHistory(name: String) {
        val list = history

        val iterrator = list.iterator()
        while (iterrator.hasNext()) {
            val s = iterrator.next()
            if (s == name) iterrator.remove()
        }

        // The term is appended after any earlier copies are removed, so adding "a" to [a, b]
        // stores [b, a] and the newest term is always last.
        list.add(name)
        saveHistory(list)
    }
}
