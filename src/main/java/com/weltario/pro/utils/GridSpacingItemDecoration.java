package com.weltario.pro.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * GridSpacingItemDecoration
 * Used to provide a consistent margin between items in the grid view.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * @param spanCount   = Total number of columns
     * @param spacing     = Item margin. Height and width
     * @param includeEdge = {true|false} either include or exclude extra margin around the grid.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // spanCount must not be zero.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Every gap and both outer edges equal spacing. For spacing 30 and spanCount 3, lefts
            // are 30, 20, 10 and rights are 10, 20, 30. Integer division can be off by one pixel.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing. Each row adds bottom spacing, so rows are one
            // spacing apart.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Inner gaps equal spacing and the outer edges are 0. For spacing 30 and spanCount 3,
            // lefts are 0, 10, 20 and rights are 20, 10, 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Every row except the first gets top spacing, which separates the rows.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
