/*
 * Gives every RecyclerView item, the last one included, the same bottom gap of the given number of
 * pixels, while the other sides stay zero.
 */
package com.calrovel.yqapp.baseset;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：每项下方留 space 像素
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
