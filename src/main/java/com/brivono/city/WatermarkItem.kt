/*
 * Holds one watermark style; sel can be changed directly or through setSelected, which does the
 * same.
 */
package com.brivono.city

/** One watermark style: type picks the layout, sel marks the chosen one, x/y its dragged position (-1 = default). */
class WatermarkItem(val type: Int, var sel: Boolean, val name: String) {
    var x: Int = -1
    var y: Int = -1

    fun setSelected(selected: Boolean) {
        sel = selected
    }
}
