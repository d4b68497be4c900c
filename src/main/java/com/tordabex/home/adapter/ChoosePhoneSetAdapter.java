/*
 * Adapter for a list of ChoosePhoneSizeSetBean options. Each row shows the option text and a
 * chosen or unchosen location icon read from isChoosed(), and row taps go to
 * OnChoosePhoneSetListener. The adapter never changes the chosen flag itself; it only renders
 * whatever the beans hold when rows are bound.
 */
package com.tordabex.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.Utils.DeviceInfoUtils;
import com.tordabex.home.bean.ChoosePhoneSizeSetBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import org.jetbrains.annotations.NotNull;

public class ChoosePhoneSetAdapter extends BaseQuickAdapter<ChoosePhoneSizeSetBean, BaseViewHolder> {
    public OnChoosePhoneSetListener listener;

    public void setListener(OnChoosePhoneSetListener listener) {
        this.listener = listener;
    }

    public ChoosePhoneSetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, ChoosePhoneSizeSetBean item) {
        ImageView itemIV = holder.getView(R.id.item_iv);
        TextView itemName = holder.getView(R.id.item_name);

        // Picks from two icon sets, each with a chosen and an unchosen form: the white variants
        // while DeviceInfoUtils.isDefaultLocationUi() is true, the regular ones otherwise.
        if (item.isChoosed()) {
            if (DeviceInfoUtils.isDefaultLocationUi())
                itemIV.setImageResource(R.drawable.location_yes_white_icon);
            else
                itemIV.setImageResource(R.drawable.location_yes_icon);
        } else {
            if (DeviceInfoUtils.isDefaultLocationUi())
                itemIV.setImageResource(R.drawable.location_no_white_icon);
            else
                itemIV.setImageResource(R.drawable.location_no_icon);
        }


        itemName.setText(item.getContentValue());

        // Rebinding replaces the row's listener, so a tap always reports the item bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoosePhoneSet(item);
            }
        });
    }

    public interface OnChoosePhoneSetListener {
        void onChoosePhoneSet(ChoosePhoneSizeSetBean bean);
    }
}
