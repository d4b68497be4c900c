/*
 * Binds each payment-mode item to a row with a label and a check icon, and reports a tapped row to
 * the listener registered through setOnPayModeSelectListener.
 */
package com.tordabex.home.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.bean.PayModeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

public class PromotionPayModeAdapter extends BaseQuickAdapter<PayModeBean, BaseViewHolder> {

    /**
     * Public field; setOnPayModeSelectListener assigns this same field.
     */
    public OnPayModeSelectListener listener;

    public PromotionPayModeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayModeBean item) {
        TextView modeText = helper.getView(R.id.pay_mode_text);
        ImageView checkIcon = helper.getView(R.id.check_icon);

        // Only these two payment names set text. Any other name leaves the reused row's previous
        // label; a missing name is one of those, not a crash.
        String name = item.getPaymentName();
        if ("微信".equals(name)) {
            modeText.setText("微信支付");
        } else if ("支付宝".equals(name)) {
            modeText.setText("支付宝支付");
        }

        // The icon follows isSelect on every bind; the adapter does not change selection itself
        // but leaves that to the listener.
        if (item.isSelect) {
            checkIcon.setImageResource(R.drawable.pro_pay_yes_select);
        } else {
            checkIcon.setImageResource(R.drawable.pro_pay_no_select);
        }
        // A new click listener is set on each bind, so a reused row always reports its current
        // item.
        helper.itemView.setOnClickListener((v) -> onItemClick(item, v));
    }

    private void onItemClick(PayModeBean item, View v) {
        listener.onPayModeSelected(item);
    }

    public void setOnPayModeSelectListener(OnPayModeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPayModeSelectListener {
        void onPayModeSelected(PayModeBean payModeBean);
    }
}
