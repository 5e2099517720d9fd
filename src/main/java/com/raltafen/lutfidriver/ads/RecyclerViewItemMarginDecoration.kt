package com.raltafen.lutfidriver.ads

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.lutfidriver.utils.Utils

/**
 * Puts a margin, given in dp, on every side of each item.
 */
class RecyclerViewItemMarginDecoration(margin: Int) : RecyclerView.ItemDecoration() {

    private val marginPx = Utils.dpToPx(margin.toFloat())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(marginPx, marginPx, marginPx, marginPx)
    }
}
