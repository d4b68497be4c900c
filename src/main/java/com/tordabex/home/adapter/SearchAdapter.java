/*
 * Binds search result beans to rows that show a title and an address name. The tapped bean goes to
 * the listener set through setListener. Each bind installs a new click handler that captures that
 * bind's bean, so a recycled row reports the item it currently shows.
 */
package com.tordabex.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.tordabex.home.bean.SearchAddressInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

public class SearchAdapter extends BaseQuickAdapter<SearchAddressInfoBean, BaseViewHolder> {

    public OnSearchClickListener listener;

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchAddressInfoBean item) {
        final TextView addressTv = helper.getView(R.id.address_tv);
        final TextView titleTv = helper.getView(R.id.title_tv);
        // Both text views are set on every bind, so no text carries over from a previous item in a
        // recycled row.
        addressTv.setText(item.getAddressName());
        titleTv.setText(item.getTitle());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so replacing it through setListener
                // affects rows that are already bound.
                listener.onItemClick(item);
            }
        });
    }

    public interface OnSearchClickListener {
        void onItemClick(SearchAddressInfoBean searchInfoBean);
    }

    public void setListener(SearchAdapter.OnSearchClickListener listener) {
        this.listener = listener;
    }
}
