/*
 * A LinearLayoutManager whose smooth scrolling runs at a speed set in the constructor rather than
 * the library default. Each smoothScrollToPosition call builds a fresh scroller that reads the
 * stored time.
 */
package com.sd02.dobhallv.widgets;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds to scroll one inch of screen; both constructors overwrite this default, and
     * larger values scroll more slowly.
     */
    private float time = 500.0F;

    public SmoothScrollLayoutManager(Context context, float time) {
        super(context);
        this.time = time;
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout, float time) {
        super(context, orientation, reverseLayout);
        this.time = time;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Turns time per inch into time per pixel; with time 500 and densityDpi 480 that
                // is about 1.04 ms per pixel, so 1000 px takes about 1042 ms.
                return time / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
