/*
 * Checks the offsets that GridSpacingItemDecoration gives with a spacing of 30 on a three-column
 * grid, with and without the outer edges. It checks the first item and the last of six, which sits
 * in column 2 of row 1. offsets() builds and lays out a real RecyclerView so that the item's view
 * exists.
 */
package com.weltario.pro.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    private Rect offsets(boolean includeEdge, int position) {
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new GridLayoutManager(parent.getContext(), 3));
        parent.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
                return new RecyclerView.ViewHolder(new View(group.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Without measure and layout no child is attached, and findViewByPosition would return
        // null.
        parent.layout(0, 0, 300, 600);
        Rect out = new Rect();
        new GridSpacingItemDecoration(3, 30, includeEdge)
                .getItemOffsets(out, parent.getLayoutManager().findViewByPosition(position), parent, new RecyclerView.State());
        return out;
    }

    @Test
    public void spacesColumnsAndRowsWithOrWithoutTheOuterEdges() {
        // With edges, column 0 takes the full 30 on its left and 10 on its right, column 2 takes
        // the mirror of that, and only the first row gets a top of 30.
        assertEquals(new Rect(30, 30, 10, 30), offsets(true, 0));
        assertEquals(new Rect(10, 0, 30, 30), offsets(true, 5));
        assertEquals(new Rect(0, 0, 20, 0), offsets(false, 0));
        assertEquals(new Rect(20, 30, 0, 0), offsets(false, 5));
    }
}
