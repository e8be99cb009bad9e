package com.priderio.wuye.view.recyclerview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid layout manager for a list placed inside a scrolling page: with auto-measure on, a
 * wrap_content RecyclerView measures to the full height of all its rows.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    init {
        isAutoMeasureEnabled = true
    }
}
