/*
 * Binds payment-option beans to rows, giving each a label and a checked or unchecked icon that
 * follows the bean's isSelect flag. Taps pass the tapped bean to the registered listener. The
 * adapter only draws isSelect and never changes it.
 */
package com.tordabex.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.bean.PayModeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

public class PayModeAdapter extends BaseQuickAdapter<PayModeBean,BaseViewHolder> {

    public OnPayModeClickListener listener;

    public PayModeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayModeBean item) {
        final TextView payModeText =  helper.getView(R.id.pay_mode_text);
        final ImageView checkIcon =  helper.getView(R.id.check_icon);
        // Maps each of the two known payment names to a longer label by adding the word for
        // payment.
        switch (item.getPaymentName()){
            case "微信":
                payModeText.setText("微信支付");
                break;
            case "支付宝":
                payModeText.setText("支付宝支付");
                break;
        }

        // Both branches set the icon, so a recycled row never keeps the previous item's mark.
        if  (item.isSelect) {
            checkIcon.setImageResource(R.drawable.weixin_select_icon);
        } else {
            checkIcon.setImageResource(R.drawable.pay_mode_no_select);
        }

        payModeText.setTextSize(14);
        // The lambda reads the listener field when the row is tapped, so a listener set after
        // binding still receives taps.
        helper.itemView.setOnClickListener(v -> listener.onPayModeSelected(item));

    }

    public void setListener(OnPayModeClickListener listener) {
        this.listener = listener;
    }

    public interface OnPayModeClickListener {
        void onPayModeSelected(PayModeBean payModeBean);
    }
}
