/*
 * Parses a fixed comma-separated table into CityBean rows once, on first use. The seven hot cities
 * come first, then every city in table order, and the rows are numbered from 1 in that order.
 * cities() and locations() both map the same cached list, so their indexes line up.
 */
package common.region.util.city.list

import com.drarolix.nnmjh.picker.CityBean
import com.drarolix.nnmjh.picker.LocationItem

/**
 * Cities and their social-insurance and housing-fund rates (%, personal/unit: pension, medical,
 * unemployment, injury, maternity, housing fund). Ids 1-7 are the hot cities, titled "热门" + name;
 * locations() is cities() in the same order, so list row i is cities()[i].
 */
object CityRepository {
    private const val HOT = "北京,上海,广州,深圳,杭州,南京,成都"
    private val ROWS = listOf(
        "B,北京,8,16,2,9,0.5,0.5,0,0.4,0,0.8,12,12", "C,成都,8,16,2,6.5,0.4,0.6,0,0.14,0,0.8,6,6",
        "C,重庆,8,16,2,8.5,0.5,0.5,0,0.2,0,0.5,7,7", "C,长沙,8,16,2,8,0.3,0.7,0,0.3,0,0.7,8,8",
        "G,广州,8,14,2,5.5,0.2,0.32,0,0.2,0,0.85,5,5", "H,杭州,8,14,2,9.5,0.5,0.5,0,0.2,0,0,12,12",
        "H,合肥,8,16,2,6.5,0.5,0.5,0,0.3,0,0.8,12,12", "N,南京,8,16,2,9,0.5,0.5,0,0.4,0,0.8,8,8",
        "S,上海,8,16,2,9,0.5,0.5,0,0.26,0,1,7,7", "S,深圳,8,16,2,5.2,0.3,0.7,0,0.14,0,0.45,5,5",
        "S,苏州,8,16,2,7,0.5,0.5,0,0.2,0,0.8,8,8", "T,天津,8,16,2,10,0.5,0.5,0,0.2,0,0.5,11,11",
        "W,武汉,8,16,2,8,0.3,0.7,0,0.2,0,0.7,8,8", "X,西安,8,16,2,7,0.3,0.7,0,0.3,0,0.5,6,6",
        "X,厦门,8,16,2,7,0.5,0.5,0,0.2,0,0.7,12,12", "Z,郑州,8,16,2,8,0.3,0.7,0,0.4,0,1,8,8"
    ).map { it.split(",") }

    private val all: List<Pair<String, CityBean>> by lazy {
        // Every name in HOT has to match a name column in ROWS, since first throws
        // NoSuchElementException when nothing matches.
        val hot = HOT.split(",").map { name -> ROWS.first { it[1] == name } }
        (hot.map { "热门" to it } + ROWS.map { it[0] to it }).mapIndexed { i, (letter, r) ->
            val title = if (letter == "热门") "热门" + r[1] else r[1]
            // Example: 北京 becomes id 1, titled 热门北京 with letter 热门, and again id 8, titled 北京 with
            // letter B; the twelve rate fields r[2] to r[13] are passed in table order.
            letter to CityBean(i + 1, title, r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], r[11], r[12], r[13])
        }
    }

    fun cities(): List<CityBean> = all.map { it.second }

    /**
     * Hot entries, with ids below 8, drop their two-character 热门 prefix, so the row shows the bare
     * name while the letter 热门 still groups them.
     */
    fun locations(): List<LocationItem> = all.map { (letter, c) -> LocationItem(if (c.id < 8) c.title.substring(2) else c.title, letter) }
}
