package com.ralrotix.core.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.module.utils.ResourceUtils;

/**
 * Recycler View 的基础 Adapter 类
 */
public abstract  class BaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private Context mContext;

    public BaseAdapter(Context context){
        this.mContext = context;
    }
    /**
     * 通过资源名称获取资源 ID
     */
    public int getResId(String name){
        // Resolves a resource by its name string, such as "R.layout.ralrotix_bind_item", against the
        // context given to the constructor.
        return ResourceUtils.getResourceID(mContext, name);
    }

}
