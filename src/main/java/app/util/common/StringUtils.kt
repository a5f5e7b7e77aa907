/*
 * Blank check: null, empty or whitespace-only text such as "  " counts as empty.
 */
package app.util.common

object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.toString().trim().isEmpty()
}
