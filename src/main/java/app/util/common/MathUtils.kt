/*
 * Double helpers. divideScale rounds through BigDecimal, so divideScale(2.0, 3.0, 2) is 0.67, and
 * a b of 0 throws ArithmeticException.
 */
package app.util.common

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {
    /** a / b rounded half-up to [scale] decimals. */
    @JvmStatic
    fun divideScale(a: Double, b: Double, scale: Int): Double =
        BigDecimal(a).divide(BigDecimal(b), scale, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun min(a: Double, b: Double): Double = kotlin.math.min(a, b)
}
