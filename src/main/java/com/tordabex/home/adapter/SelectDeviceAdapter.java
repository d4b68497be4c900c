/*
 * Binds selectable entries to rows, each with an icon from a drawable resource id, a function
 * name, and a checked or unchecked mark from the bean's isSelect flag. Only the white icon set is
 * used here, with no check of the UI style. Taps pass the bean to the listener, and the adapter
 * never changes the selection itself.
 */
package com.tordabex.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.bean.AddMachineBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

public class SelectDeviceAdapter extends BaseQuickAdapter<AddMachineBean, BaseViewHolder> {

    public OnSelectDeviceClickListener listener;

    public SelectDeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddMachineBean item) {
        final ImageView itemAppIv = helper.getView(R.id.item_app_iv);
        final TextView itemAppName = helper.getView(R.id.item_app_name);
        final ImageView itemSelectIv = helper.getView(R.id.item_select_iv);

        itemAppIv.setImageResource(item.getIconRid());
        itemAppName.setText(item.getFunName());
        // Both branches set the mark, so a recycled row never keeps the previous item's state.
        if (item.isSelect()) {
            itemSelectIv.setImageResource(R.drawable.location_yes_white_icon);
        } else {
            itemSelectIv.setImageResource(R.drawable.location_no_white_icon);
        }
        // The handler is replaced on every bind and captures the current bean, so the listener
        // always receives the item shown in the row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    public interface OnSelectDeviceClickListener {
        void onItemClick(AddMachineBean addMachineBean);
    }

    public void setListener(OnSelectDeviceClickListener listener) {
        this.listener = listener;
    }
}
