/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView, an AAR that
 * cannot go on Maven's class path). Called members only: a vertical LinearLayout that asks its
 * adapter for one item view per position (onCreateViewHolder, then onBindViewHolder) and shows
 * them in one column, in position order. Views are not recycled.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;

    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The manager is ignored and items always stack in one column; RecyclerView itself lays out
     * nothing until a layout manager is set.
     */
    public void setLayoutManager(LayoutManager layout) {
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        showAll();
    }

    /** Drops every item view and makes one per adapter position again. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void showAll() {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        Adapter raw = adapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = raw.onCreateViewHolder(this, 0);
            holder.position = i;
            holders.add(holder);
            raw.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void bindAgain(int position) {
        // Rebinds at once here, while RecyclerView defers the rebind to its next layout pass.
        if (position >= 0 && position < holders.size()) {
            ((Adapter) adapter).onBindViewHolder(holders.get(position), position);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.showAll();
            }
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                recyclerView.bindAgain(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position this holder shows, NO_POSITION once its list was rebuilt. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    /** LinearLayout's params, so item views can be laid out by this LinearLayout. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
