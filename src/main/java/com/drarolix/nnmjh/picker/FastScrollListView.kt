package com.drarolix.nnmjh.picker

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** The city list; with fast scroll on, its thumb shows the adapter's index letters (SectionIndexer). */
class FastScrollListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs)
