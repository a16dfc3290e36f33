/* Stand-in for Skeleton (not served by the registry here): only the members this app calls. */
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/** Entry point: Skeleton.bind(recyclerView).adapter(real).load(row layout).count(n).show(). */
public final class Skeleton {
    private Skeleton() {
    }

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
