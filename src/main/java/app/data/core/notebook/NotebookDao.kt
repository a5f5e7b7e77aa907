/*
 * Keeps notebook entries as one JSON array string under a single preferences key through SpUtils.
 * Every read parses the whole array, and every write serialises it again, so insert and delete
 * each read, change and rewrite the full list.
 */
package app.data.core.notebook

import app.util.common.SpUtils
import com.telderix.main.notebook.Notebook
import org.json.JSONArray
import org.json.JSONObject

/**
 * The one notebook store (a JSON list in the app's prefs): the add screens write it, the life tab and the
 * notebook lists read it. insert replaces the note that has the same id, else appends it.
 */
object NotebookDao {
    private const val KEY = "notebook_list"

    @JvmStatic
    fun getNotebooks(): MutableList<Notebook> {
        val text = SpUtils.getString(KEY)
        // An empty stored text gives a new empty list instead of going to the JSON parser.
        if (text.isEmpty()) return mutableListOf()
        val array = JSONArray(text)
        return MutableList(array.length()) { i ->
            val o = array.getJSONObject(i)
            val date = o.optJSONArray("date")?.let { d -> IntArray(d.length()) { d.getInt(it) } }
            val picture = if (o.has("picture")) PictureBean(o.getInt("picture")) else null
            Notebook(o.getInt("id"), date, o.optString("title"), o.optString("content"), picture)
        }
    }

    @JvmStatic
    fun insert(notebook: Notebook) {
        val list = getNotebooks()
        val index = list.indexOfFirst { it.id == notebook.id }
        // Ids decide identity. Inserting an entry with id 3 over a stored id-3 note replaces it at
        // the same position, while an id not seen before goes to the end.
        if (index >= 0) list[index] = notebook else list.add(notebook)
        save(list)
    }

    @JvmStatic
    fun delete(notebook: Notebook) = save(getNotebooks().filter { it.id != notebook.id })

    private fun save(list: List<Notebook>) {
        val array = JSONArray()
        // Null title and content are stored as empty strings, so they read back as "" and not
        // null. The date and picture keys are left out when null and read back as null.
        list.forEach { n ->
            val o = JSONObject().put("id", n.id).put("title", n.title ?: "").put("content", n.content ?: "")
            n.diaryIds?.let { o.put("date", JSONArray(it.toList())) }
            n.picture?.let { o.put("picture", it.resId) }
            array.put(o)
        }
        SpUtils.put(KEY, array.toString())
    }
}
