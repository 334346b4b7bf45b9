/*
 * Adapter over a fixed list of PermissionItemData. Each cell is built in code as a vertical
 * LinearLayout holding a 48dp ImageView and a 12sp TextView, and recycled cells keep that shape.
 * getView therefore only fills child 0 with the icon, found by resource name, and child 1 with the
 * name.
 */
package com.fenletix.plugin.permisson.utils;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.sdk.utils.ResourceUtils;

import java.util.List;

/**
 * The permission grid of GSPermissionDialog: one icon with its name under it per permission.
 */
public class PermissionGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list is held by reference, so its changes show once the grid redraws.
     */
    private final List<PermissionItemData> items;

    public PermissionGridAdapter(Context context, List<PermissionItemData> items, Handler handler) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionItemData item = items.get(position);
        // A recycled convertView was built by this method, so the cast and the child positions 0
        // and 1 hold; null means a new cell is built.
        LinearLayout itemView = (LinearLayout) convertView;
        if (itemView == null) {
            itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            // 48 dp turned into pixels for this screen; for example, at density 2.0 it is 96
            // pixels.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
            itemView.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            itemView.addView(name);
        }
        // iconResName is "R.drawable.fenletix_<group>"; a missing icon leaves the image empty.
        ((ImageView) itemView.getChildAt(0)).setImageResource(ResourceUtils.getResourceID(context, item.iconResName));
        ((TextView) itemView.getChildAt(1)).setText(item.name);
        return itemView;
    }

    /**
     * Plain holder of the icon resource name and the display name; getView reads the fields
     * directly.
     */
    public static class PermissionItemData {
        private final String iconResName;
        private final String name;

        public PermissionItemData(String iconResName, String name) {
            this.iconResName = iconResName;
            this.name = name;
        }
    }
}
