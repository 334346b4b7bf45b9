/*
 * Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView AAR).
 * Called members only; the RecyclerView stand-in shows its items in one column whatever the span
 * count.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * spanCount is ignored here, unlike the real class, which lays items out in that many columns.
     */
    public GridLayoutManager(Context context, int spanCount) {
    }
}
