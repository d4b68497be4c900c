/*
 * Adapter for feedback options using R.layout.feedback_item. Each row shows the option's text with
 * a selected or unselected icon taken from FeedBackBean.isSelect(), and row taps go to
 * OnFeedBackListener. The adapter only reads the selection flag and never writes it, so a change
 * shows only after the beans are updated and the rows rebound.
 */
package com.tordabex.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.bean.FeedBackBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

public class FeedBackAdapter extends BaseQuickAdapter<FeedBackBean, BaseViewHolder> {

    public boolean selectable = false;

    public FeedBackAdapter() {
        super(R.layout.feedback_item);
    }

    public OnFeedBackListener listener;


    public void setListener(OnFeedBackListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedBackBean item) {
        ImageView iv = holder.getView(R.id.select_state_icon);
        TextView tv = holder.getView(R.id.feedback_text);
        tv.setText(item.getText());
        // Both branches set an icon, so a recycled row never keeps the previous item's state.
        if (item.isSelect())
            iv.setImageResource(R.drawable.feed_select_yes_icon);
        else iv.setImageResource(R.drawable.feed_select_no_icon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFeedBackSelected(item);
            }
        });

    }


    public interface OnFeedBackListener {
        void onFeedBackSelected(FeedBackBean feedBackBean);
    }
}
