/*
 * Shows one account-binding row per IAuth entry, each inflated from a named layout and filled from
 * the entry's AuthComponent, whose resource names are resolved to ids through ResourceUtils with
 * the constructor's context. Entries whose sub name is "code" stay in the list but collapse to
 * zero size. Bound entries get a grey look and an unbind click; unbound entries get the
 * component's own color and a bind click. Each click looks the entry up again by the holder's
 * current adapter position and hands the top activity to bind or unbind.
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
import com.ralrotix.module.utils.ActivityUtils;
import com.ralrotix.module.utils.ResourceUtils;

import java.util.List;

/**
 * 账号绑定Adapter类
 */
public class BindViewAdapter extends BaseAdapter<BindViewAdapter.BindViewHolder> {
    // 上下文对象
    private Context mContext;
    // 平台组件接口
    private List<IAuth> mAuthComponent;

    public BindViewAdapter(Context context, List<IAuth> authComponent){
        super(context);
        this.mContext = context;
        this.mAuthComponent = authComponent;
    }

    @Override
    public int getItemCount() {
        return mAuthComponent.size();
    }

    @Override
    public void onBindViewHolder(final BindViewHolder holder, int position) {
        if(holder != null){
            // Reads the entry by the holder's adapter position rather than the position argument,
            // the same lookup the click listeners below use.
            final AuthComponent authComponent = mAuthComponent.get(holder.getAdapterPosition()).getAuthComponent();
            // A "code" entry is counted by getItemCount, so its row is hidden and given 0x0 layout
            // params to leave no gap between visible rows. Its text, icon and click listener are
            // still set below.
            if (authComponent.getSubName().equals("code")){
                // 隐藏该条目
                holder.bind_item_bindContent.setVisibility(View.GONE);
                holder.arrow_right_imageview.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                // A reused holder may have shown a code row or a bound row without unbind, so the
                // row, its label, its arrow and its own size are shown again.
                holder.bind_item_bindContent.setVisibility(View.VISIBLE);
                holder.arrow_right_imageview.setVisibility(View.VISIBLE);
                holder.itemView.setVisibility(View.VISIBLE);
                // Puts back the params saved at inflation, since a holder that last showed a
                // "code" row still carries the 0x0 params from the branch above.
                holder.itemView.setLayoutParams(holder.itemLayoutParams);
            }
            // Bound rows use grey #999999 for both texts and the component's unbind background and
            // icon names; unbound rows use getAuthColor for both texts and the normal background
            // and icon names.
            if(authComponent.isHasBind()){
                holder.bind_item_bindContent.setTextColor(Color.parseColor("#999999"));
                holder.bind_account_contentLayout.setBackgroundResource(ResourceUtils.getResourceID(mContext, authComponent.getUnBindBackResId()));
                holder.bind_item_iconImageView.setImageResource(ResourceUtils.getResourceID(mContext, authComponent.getUnBindIconResID()));
                holder.bind_item_titleContent.setText(ResourceUtils.getResourceID(mContext, authComponent.getAuthName()));
                holder.bind_item_titleContent.setTextColor(Color.parseColor("#999999"));
                // 可以解绑前提下设置正常解绑功能
                if(authComponent.isCanUnbind()){
                    holder.bind_item_bindContent.setText(ResourceUtils.getResourceID(mContext, "R.string.XG_Bind_To_UnBind"));
                }else{
                    // 绑定后不能解绑的情况隐藏掉 “解绑”文字
                    holder.bind_item_bindContent.setText("");
                    // This hide comes after the arrow was made visible above, so only bound rows
                    // that cannot unbind lose the arrow.
                    holder.arrow_right_imageview.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind, so a reused holder never keeps the bind
                // action from an earlier unbound row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 调用平台接口的解绑功能
                        mAuthComponent.get(holder.getAdapterPosition()).unbind(ActivityUtils.getTopActivity());
                    }
                });

            }else{
                // 绑定 “绑定”
                holder.bind_item_bindContent.setText(ResourceUtils.getResourceID(mContext, "R.string.XG_Bind_To_Bind"));
                // getAuthColor must be a string Color.parseColor accepts, such as "#RRGGBB"; any
                // other value makes it throw IllegalArgumentException.
                holder.bind_item_bindContent.setTextColor(Color.parseColor(authComponent.getAuthColor()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 提交 绑定事件
                        mAuthComponent.get(holder.getAdapterPosition()).bind(ActivityUtils.getTopActivity());
                    }
                });

                holder.bind_account_contentLayout.setBackgroundResource(ResourceUtils.getResourceID(mContext, authComponent.getBackResId()));
                holder.bind_item_iconImageView.setImageResource(ResourceUtils.getResourceID(mContext, authComponent.getIconResId()));
                holder.bind_item_titleContent.setText(ResourceUtils.getResourceID(mContext, authComponent.getAuthName()));
                holder.bind_item_titleContent.setTextColor(Color.parseColor(authComponent.getAuthColor()));
            }
        }
    }

    @Override
    public BindViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // which the holder saves, while leaving the adding of the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(getResId("R.layout.ralrotix_bind_item"), parent, false);
        return new BindViewHolder(view, mContext);
    }


    static class BindViewHolder extends RecyclerView.ViewHolder{
        private final Context mContext;
        LinearLayout bind_account_contentLayout;
        ImageView bind_item_iconImageView;
        TextView bind_item_titleContent, bind_item_bindContent;
        ImageView arrow_right_imageview;
        // The item's layout params as inflated, put back when a hidden holder shows a row again.
        final ViewGroup.LayoutParams itemLayoutParams;

        public BindViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            itemLayoutParams = itemView.getLayoutParams();
            bind_account_contentLayout = itemView.findViewById(getResId("R.id.bind_account_contentLayout"));
            bind_item_iconImageView = itemView.findViewById(getResId("R.id.bind_item_iconImageView"));
            bind_item_titleContent = itemView.findViewById(getResId("R.id.bind_item_titleContent"));
            bind_item_bindContent = itemView.findViewById(getResId("R.id.bind_item_bindContent"));
            arrow_right_imageview = itemView.findViewById(getResId("R.id.iv_arrow_right"));
        }

        // 通过资源名称获取资源 ID
        public int getResId(String name){
            return ResourceUtils.getResourceID(mContext, name);
        }
    }
}
