/*
 * Binds refresh-rate options to rows, each with a name and a checked or unchecked icon.
 * DeviceInfoUtils.isDefaultLocationUi picks between a white icon set and a plain one, so the mark
 * matches the current UI style. Taps pass the bean to the listener. The adapter only draws the
 * bean's selection and does not change it.
 */
package com.tordabex.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.bean.RefreshRateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import org.jetbrains.annotations.NotNull;

public class RefreshRateSetAdapter extends BaseQuickAdapter<RefreshRateBean, BaseViewHolder> {

    public OnRefreshRateClickListener listener;

    public RefreshRateSetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, final RefreshRateBean item) {
        final ImageView itemIv =helper.getView(R.id.item_iv);
        // There are four cases: selected with the default UI gives the white checked icon and
        // selected otherwise gives the plain checked icon, and the unchecked icons follow the same
        // pattern.
        if (item.isSelect()) {
            // The UI style is checked on every bind, so a change appears once rows are bound
            // again.
            if (DeviceInfoUtils.isDefaultLocationUi()){
                itemIv.setImageResource(R.drawable.location_yes_white_icon);
            }else{
                itemIv.setImageResource(R.drawable.location_yes_icon);
            }
        } else {
            if (DeviceInfoUtils.isDefaultLocationUi()){
                itemIv.setImageResource(R.drawable.location_no_white_icon);
            }else{
                itemIv.setImageResource(R.drawable.location_no_icon);
            }

        }
        final TextView itemName =helper.getView(R.id.item_name);
        itemName.setText(item.getRsName());
        // A new handler is installed on each bind and captures the current bean, so a recycled row
        // never reports the item it showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the row is tapped, not when it is bound.
                listener.onItemClick(item);
            }
        });

    }

    public interface OnRefreshRateClickListener {
        void onItemClick(RefreshRateBean refreshRateBean);
    }

    public void setListener(OnRefreshRateClickListener listener) {
        this.listener = listener;
    }
}
