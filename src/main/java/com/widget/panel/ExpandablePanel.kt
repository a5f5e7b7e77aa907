/*
 * A LinearLayout fixed to vertical orientation; showing and hiding it is left to the screen that
 * holds it.
 */
package com.widget.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The camera screen's fold-out panel: a vertical container the screen shows and hides. */
class ExpandablePanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        // Set in init, after the superclass has read the XML attributes, so this overrides any
        // orientation given in the layout.
        orientation = VERTICAL
    }
}
