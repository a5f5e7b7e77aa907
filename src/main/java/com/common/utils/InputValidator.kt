/*
 * "12" and "4.9" pass; ".5", "1.", "-3" and "" fail, and isValidNumber trims first and rejects
 * null.
 */
package com.common.utils

/** The calculators' number check: plain decimal digits with at most one point ("12", "4.9"). */
object InputValidator {
    private val number = Regex("^\\d+(\\.\\d+)?$")

    @JvmStatic
    fun isNumber(text: String): Boolean = number.matches(text)

    @JvmStatic
    fun isValidNumber(text: String?): Boolean = text != null && isNumber(text.trim())
}
