/*
 * Lists account-switch options from IAuth entries, styling each row's background, icon, name and
 * text color from its AuthComponent by resource name. Click handling is set once per holder when
 * it is created: the holder captures whatever OnItemClickListener the adapter holds at that moment
 * and reports the clicked view and adapter position to it. So setOnItemClickListener has to be
 * called before rows are created; holders made earlier keep the listener they captured, or none.
 */
package com.ralrotix.core.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.core.plugin.auth.AuthComponent;
import com.ralrotix.core.plugin.auth.IAuth;
import com.ralrotix.module.utils.LogUtils;
import com.ralrotix.module.utils.ResourceUtils;
import com.ralrotix.module.utils.gson.GsonUtils;

import java.util.List;

/**
 * 账号切换Adapter类
 */
public class SwitchViewAdapter extends BaseAdapter<SwitchViewAdapter.SwitchViewHolder> {
    private Context mContext;
    private List<IAuth> authComponents = null;
    /**
     * Read only in onCreateViewHolder and captured by each holder made there.
     */
    private OnItemClickListener mOnItemClickListener;

    public SwitchViewAdapter(Context context, List<IAuth> authComponents){
        super(context);
        this.mContext = context;
        this.authComponents = authComponents;
    }

    @Override
    public int getItemCount() {
        return authComponents.size();
    }

    @Override
    public void onBindViewHolder(final SwitchViewHolder holder, int position) {
        // 读取接口的组件，创建UI的实例
        AuthComponent authComponent = authComponents.get(position).getAuthComponent();
        // Serializes the whole component to JSON for the debug log on every bind.
        LogUtils.d("AuthComponent: " + GsonUtils.toJson(authComponent));
        holder.switch_item_btnView.setBackgroundResource(getResId(authComponent.getBackResId()));
        holder.switch_item_imageView.setImageResource(getResId(authComponent.getIconResId()));
        holder.switch_item_textView.setText(getResId(authComponent.getAuthName()));
        // Color.parseColor throws IllegalArgumentException if getAuthColor is not a color string
        // it accepts.
        holder.switch_item_textView.setTextColor(Color.parseColor(authComponent.getAuthColor()));
    }

    @Override
    public SwitchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(getResId("R.layout.ralrotix_switch_item_layout"), viewGroup, false);
        // Passes the listener held now; a later setOnItemClickListener does not reach this holder.
        return new SwitchViewHolder(view, mContext, mOnItemClickListener);
    }

    /**
     * Takes effect only for holders created after this call.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    static class SwitchViewHolder extends RecyclerView.ViewHolder{
         LinearLayout switch_item_btnView;
         ImageView switch_item_imageView;
         TextView switch_item_textView;
        private Context mContext;

        public SwitchViewHolder(View itemView, Context context, final OnItemClickListener onItemClickListener) {
            super(itemView);
            this.mContext = context;
            switch_item_btnView = itemView.findViewById(getResId("R.id.switch_item_btnView"));
            switch_item_imageView = itemView.findViewById(getResId("R.id.switch_item_imageView"));
            switch_item_textView = itemView.findViewById(getResId("R.id.switch_item_textView"));


            // Set once per holder rather than in onBindViewHolder, so the position is read at
            // click time through getAdapterPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (onItemClickListener != null) {
                            int position = getAdapterPosition();
                            // NO_POSITION is returned while the holder's row has been removed or
                            // is waiting for layout, and such a click is dropped.
                            if (position != RecyclerView.NO_POSITION) {
                                onItemClickListener.onItemClicked(v, position);
                            }
                        }
                }
            });
        }
        public int getResId(String name){
            return ResourceUtils.getResourceID(mContext, name);
        }
    }


        /**
         * pos is the adapter position of the clicked row, the same index used into the list of
         * IAuth entries.
         */
        public interface OnItemClickListener {
                    void onItemClicked(View view, int pos);
        }
}
