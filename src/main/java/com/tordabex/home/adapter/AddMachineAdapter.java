/*
 * List adapter that binds each AddMachineBean to an icon and a function name. Taps on the row's
 * add button go to the OnAddClickListener set through setListener. The layout passed to the
 * constructor has to contain item_app_iv, item_app_name and item_add_iv.
 */
package com.tordabex.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.bean.AddMachineBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

public class AddMachineAdapter  extends BaseQuickAdapter<AddMachineBean, BaseViewHolder> {

    public  OnAddClickListener listener;

    public void setListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    public AddMachineAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder holder, final AddMachineBean item) {
        ImageView iv = holder.getView(R.id.item_app_iv);
        TextView tv = holder.getView(R.id.item_app_name);
        iv.setImageResource(item.getIconRid());
        tv.setText(item.getFunName());

        // A new handler is attached on every bind and captures that bind's item, so a recycled row
        // reports the bean it currently shows.
        holder.getView(R.id.item_add_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick(item);
            }
        });


    }

    public interface OnAddClickListener{
        void onAddClick(AddMachineBean addMachineBean);
    }
}
