/*
 * Binds each LocalIpBean to a row built from item_local_ip_layout, filling its image, title and
 * scrolling text views.
 */
package com.tordabex.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.bean.LocalIpBean;
import com.tordabex.widgets.MarqueeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

public class LocalIpAdapter extends BaseQuickAdapter<LocalIpBean, BaseViewHolder> {

    public LocalIpAdapter() {
        super(R.layout.item_local_ip_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalIpBean item) {
        ImageView imgIv = helper.getView(R.id.item_img_iv);
        TextView titleTv = helper.getView(R.id.item_title_tv);
        // The cast requires item_text_tv to be a MarqueeTextView in the layout, otherwise binding
        // a row throws ClassCastException.
        TextView contextTv = (MarqueeTextView) helper.getView(R.id.item_text_tv);
        imgIv.setImageResource(item.getDrawableId());
        titleTv.setText(item.getTitle());
        contextTv.setText(item.getContent());
    }
}
