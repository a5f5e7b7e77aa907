/*
 * Pieces collect in one StringBuilder, and nothing reaches the view until build sets the joined
 * text; each append returns the same builder.
 */
package com.brivono.city2

import android.widget.TextView

/** Builds a TextView's text from pieces: TextBuilder.from(tv).append(a).append(b).build(). */
class TextBuilder private constructor(private val view: TextView) {
    private val text = StringBuilder()

    fun append(piece: CharSequence) = apply { text.append(piece) }

    fun build() {
        view.text = text
    }

    companion object {
        fun from(view: TextView) = TextBuilder(view)
    }
}
