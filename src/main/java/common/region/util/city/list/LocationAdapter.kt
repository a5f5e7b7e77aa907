/*
 * Feeds the city list and its fast-scroll index from one list of LocationItem. Each row shows its
 * name, plus a letter header only where the letter changes, and the distinct letters, in
 * first-seen order, serve as the sections.
 */
package common.region.util.city.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import com.drarolix.nnmjh.picker.LocationItem
import com.xd.callshow.crazyflash.R

/** City rows; the index letter is shown above the first row of each letter and on the fast-scroll thumb. */
class LocationAdapter(context: Context, private val resource: Int, items: List<LocationItem>?) :
    ArrayAdapter<LocationItem>(context, resource, items.orEmpty()), SectionIndexer {
    private val items = items.orEmpty()
    private val letters = this.items.map { it.letter }.distinct()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val item = items[position]
        view.findViewById<TextView>(R.id.city_item_letter).apply {
            text = item.letter
            // Example: letters 热门, 热门, B give a header on rows 0 and 2 only; rows have to be
            // grouped by letter, or a letter's header appears more than once.
            visibility = if (position == 0 || items[position - 1].letter != item.letter) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.city_item_name).text = item.name
        return view
    }

    override fun getSections(): Array<Any> = letters.toTypedArray()

    /**
     * The section index is clamped into range and then mapped to the first row that carries that
     * letter.
     */
    override fun getPositionForSection(section: Int): Int = items.indexOfFirst { it.letter == letters[section.coerceIn(0, letters.size - 1)] }

    /**
     * The clamped position's letter, looked up in letters, gives its section.
     */
    override fun getSectionForPosition(position: Int): Int = letters.indexOf(items[position.coerceIn(0, items.size - 1)].letter)
}
