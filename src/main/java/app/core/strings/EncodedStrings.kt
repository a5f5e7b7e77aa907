/*
 * Holds thirteen string constants in encoded form; this object never decodes them, so callers
 * receive the encoded text.
 */
package app.core.strings

// Encoded string constants, decoded at the point of use.
object EncodedStrings {
    /**
     * As const vals, these are inlined into each reading site at compile time.
     */
    const val encodedValue01 = "HnMlXKQu2v8X4zXXkWa17w=="

    const val encodedValue02 = "yAjfg0Gh9PLCTxW7CLS9Fg=="

    const val encodedValue03 = "XzS/IMBFzLtVeP9RvrJveg=="

    const val encodedValue04 = "h7o71UM0ppGxyHjVyGgTVg=="

    const val encodedValue05 = "BWhTuSPk/FwfCkVIq6abTA=="

    const val encodedValue06 = "fNkofzFnBL1VNwRTXTfEQw=="

    const val encodedValue07 = "d1zCoWqYh6EOvaKT4fb9Tw=="

    const val encodedValue08 = "L2XNS94zbJaGM2lPyyqX6Q=="

    const val encodedValue09 = "U1Nf9MTBe0yJ5K7DdZf/7g=="

    const val encodedValue10 = "w6USpPRuAQBoJbsfyFpfsg=="

    const val encodedValue11 = "0Zy30LtDI/XdM3NAaOo4og=="

    const val encodedValue12 = "lqOVL7SkMR0F2TIXql6Suw=="

    const val encodedValue13 = "KUSAwGqY9aPq/wI/oYE/qA=="
}
