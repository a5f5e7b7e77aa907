package app.util.helper

/** Checks on numbers typed into the calculators. */
object NumberUtils {
    /** True when the text is a plain decimal number such as "170" or "65.5". */
    @JvmStatic
    fun isValidNumber(text: String?): Boolean = text != null && Regex("""\d+(\.\d+)?""").matches(text.trim())
}
