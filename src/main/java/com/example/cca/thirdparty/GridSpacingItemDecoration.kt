package com.example.cca.thirdparty

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val paddingLeft: Int = 0,
    private val paddingRight: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)  // Lấy vị trí item
        val column = getSpanIndex(view, position)  // Lấy chỉ số cột

        // With edges, every column gets spacing on both outer sides; e.g. spanCount 3, spacing 30:
        // column 0 gets left 30 right 10, column 1 left 20 right 20, column 2 left 10 right 30.
        if (includeEdge) {
            // Nếu có padding edge
            outRect.left = paddingLeft + spacing - spacing * column / spanCount
            outRect.right = paddingRight + (column + 1) * spacing / spanCount

            if (position < spanCount) { // Chỉ có khoảng cách ở hàng đầu tiên
                outRect.top = spacing
            }
            outRect.bottom = spacing  // Khoảng cách đáy luôn có
        } else {
            // Nếu không có padding edge
            outRect.left = paddingLeft + column * spacing / spanCount
            outRect.right = paddingRight + spacing - (column + 1) * spacing / spanCount
            // position is -1 for a view being removed, which falls under the first-row rule here.
            if (position >= spanCount) { // Chỉ có khoảng cách từ hàng thứ 2 trở đi
                outRect.top = spacing
            }
        }
    }

    /**
     * Staggered grids place items by spanIndex rather than position, so position % spanCount would
     * pick the wrong column there.
     */
    private fun getSpanIndex(view: View, position: Int): Int {
        val params = view.layoutParams
        return if (params is StaggeredGridLayoutManager.LayoutParams) {
            params.spanIndex  // Lấy spanIndex trong StaggeredGridLayoutManager
        } else {
            position % spanCount // Các layout khác tính theo vị trí
        }
    }
}
