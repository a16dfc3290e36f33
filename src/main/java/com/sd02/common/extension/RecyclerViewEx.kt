/*
 * Adds an item decoration that shifts the items of an incomplete last grid row so that row sits
 * centred. It reads the span count from a grid or staggered grid layout manager.
 */
package com.sd02.common.extension

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 *使得GridLayoutManager的最后一行居中显示
 */
fun RecyclerView.centreLastLine() {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            itemPosition: Int,
            parent: RecyclerView
        ) {
            val spanCount =
                when (val lm = parent.layoutManager) {
                    is GridLayoutManager -> lm.spanCount
                    is StaggeredGridLayoutManager -> lm.spanCount
                    else -> 0
                }
            var left = 0
            var right = 0
            // Any other layout manager gives a span count of 0, so every item gets zero offsets.
            if (spanCount != 0) {
                // spacing is the width of one column: the content width inside the padding divided
                // by the span count.
                val spacing = (parent.width - parent.paddingLeft - parent.paddingRight) / spanCount
                // An adapter must already be set, because !! throws on null.
                val itemCount = parent.adapter!!.itemCount
                val left1 = itemCount % spanCount
                if (left1 != 0) {
                    // For example, with 300 px of content, 4 spans and 10 items: spacing is 75 and
                    // the remainder is 2, so left is (4-2)*75/2 = 75. Items 8 and 9 get left 75
                    // and right -75, while items 0 to 7 are reset to 0.
                    left = (spanCount - left1) * spacing / 2
                    //最后一行的每个 ItemView 都左移一定偏移量,使最后一行居中显示
                    if (itemPosition < itemCount - left1) { //不是最后一行
                        left = 0
                    }
                    // The negative right offset balances the left shift, so the item keeps its
                    // width.
                    right = -left
                }
            }
            outRect.set(left, 0, right, 0)
        }
    })
}
