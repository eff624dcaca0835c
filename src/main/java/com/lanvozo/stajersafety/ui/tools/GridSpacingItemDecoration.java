/*
 * Computes per-item offsets so every gap between neighbouring grid cells adds up to spacingPx,
 * split according to includeEdge.
 */
package com.lanvozo.stajersafety.ui.tools;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the columns and rows of a grid. With includeEdge the outer edges and the top
 * of the first row get the same gap.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacingPx;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacingPx, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacingPx = spacingPx;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Column is position modulo spanCount, which matches the layout when every item takes one
        // span.
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and 30px: column 0 gets left 30 and right 10, column 1 gets left 20
            // and right 20, and column 2 gets left 10 and right 30. Every inner gap is then 10+20
            // or 20+10 = 30.
            outRect.left = spacingPx - column * spacingPx / spanCount;
            outRect.right = (column + 1) * spacingPx / spanCount;
            if (position < spanCount) {
                outRect.top = spacingPx;
            }
            outRect.bottom = spacingPx;
        } else {
            // With the same 3 columns and 30px: left is 0, 10, 20 and right is 20, 10, 0, so inner
            // gaps are 30 and the outer edges 0.
            outRect.left = column * spacingPx / spanCount;
            outRect.right = spacingPx - (column + 1) * spacingPx / spanCount;
            if (position >= spanCount) {
                outRect.top = spacingPx;
            }
        }
    }
}
