/*
 * Lists payment methods from IPurchase entries as single-choice rows, each with an icon, a name
 * and a checkbox. lastClickPosition holds the one chosen index, and binding checks only the row
 * equal to it. A checkbox click moves the choice through singleChoose, which rebinds every row so
 * the earlier box is cleared; callers read the result with getLastClickPosition.
 */
package com.ralrotix.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.core.plugin.money.IPurchase;
import com.ralrotix.core.plugin.money.PurchaseComponent;

import java.util.List;

/**
 * 支付方式选择Adapter类
 */
public class PayViewAdapter extends BaseAdapter<PayViewAdapter.PayViewHolder> {

    private List<IPurchase> purchaseComponents;
    private Context context;
    /**
     * Starts at 0, so the first row is checked before any click.
     */
    private int lastClickPosition = 0;


    public PayViewAdapter(Context context, List<IPurchase> purchaseComponents){
        super(context);
        this.purchaseComponents = purchaseComponents;
        this.context= context;
    }

    @Override
    public int getItemCount() {
        return purchaseComponents.size();
    }

    public int getLastClickPosition(){
        return lastClickPosition;
    }

    @Override
    public void onBindViewHolder(final PayViewHolder payViewHolder, int i) {
        // 读取组件，设置相关数据
        PurchaseComponent purchase = purchaseComponents.get(i).initPurchaseComponent();
        // Icon and name come from the component as resource names and are resolved with the base
        // getResId.
        payViewHolder.ralrotix_platfrom_iconView.setImageResource(getResId(purchase.getPurchaseIconResID()));
        payViewHolder.ralrotix_platfrom_name.setText(getResId(purchase.getPurchaseName()));

        // Both states are set because holders are reused, and because a CheckBox toggles itself
        // before its click listener runs. Example: tapping the already-checked row 0 unchecks it,
        // then singleChoose(0) rebinds it and this line checks it again.
        if(lastClickPosition == i){
            payViewHolder.ralrotix_platfrom_checkBox.setChecked(true);
        }else{
            payViewHolder.ralrotix_platfrom_checkBox.setChecked(false);
        }

        payViewHolder.ralrotix_platfrom_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's position at click time rather than the bound i. A row that is
                // being laid out again has no position yet, so that click changes nothing.
                int position = payViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) singleChoose(position);
            }
        });

    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(getResId("R.layout.ralrotix_pay_item_layout"), viewGroup, false);
        return new PayViewHolder(view);
    }


    /**
     * Non-static, so the lookups in its constructor use the adapter's getResId and context.
     */
    class PayViewHolder extends RecyclerView.ViewHolder{

        private ImageView ralrotix_platfrom_iconView;
        private TextView ralrotix_platfrom_name;
        private CheckBox ralrotix_platfrom_checkBox;

        public PayViewHolder(View itemView) {
            super(itemView);
            ralrotix_platfrom_iconView = itemView.findViewById(getResId("R.id.ralrotix_platfrom_iconView"));
            ralrotix_platfrom_name = itemView.findViewById(getResId("R.id.ralrotix_platfrom_name"));
            ralrotix_platfrom_checkBox = itemView.findViewById(getResId("R.id.ralrotix_platfrom_checkBox"));
        }

    }

    /**
     * Example with three rows and choice 0: singleChoose(2) sets 2, then notifyDataSetChanged
     * rebinds all rows, leaving row 0 unchecked and row 2 checked.
     */
    public void singleChoose(int clickPosition){
        this.lastClickPosition = clickPosition;
        // 刷新数据，UI
        notifyDataSetChanged();

    }
}
