/*
 * Binds recharge plan beans to rows, each with a name, a price whose amount is drawn larger than
 * its currency sign, and a struck-through remark. A detail badge shows only when the bean's image
 * source text is non-empty. The bean's isSelect flag switches the row between two sets of
 * background and text colours. Taps report only the row's adapter position, not the bean.
 */
package com.tordabex.home.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordabex.home.bean.RechargeItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

public class RechargeAdapter extends BaseQuickAdapter<RechargeItemBean, BaseViewHolder> {

    public OnRechargeClickListener listener;

    public RechargeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeItemBean item) {
        final TextView tvRechargeName = helper.getView(R.id.tv_recharge_name);
        final TextView tvRechargePrice = helper.getView(R.id.tv_recharge_price);
        final TextView tvRechargeDiscount = helper.getView(R.id.tv_recharge_discount);
        final LinearLayout ll_vip_option = helper.getView(R.id.ll_vip_option);
        final TextView tvRechargeDiscountDetail = helper.getView(R.id.iv_recharge_discount_detail);
        tvRechargeName.setText(item.getName());
        SpannableString spannableString = new SpannableString("\uffe5" + item.getCost());
        // Enlarge the amount, not the currency sign
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2f);
        // The currency sign takes index 0, so the span starts at 1; a cost of 30 gives three
        // characters, and the doubled span covers indices 1 to 3. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        spannableString.setSpan(sizeSpan, 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRechargePrice.setText(spannableString);
        tvRechargeDiscount.setText(item.getRemark());
        // setPaintFlags replaces the view's whole flag set with this single flag instead of adding
        // it to the others.
        tvRechargeDiscount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The image source field holds the badge's text, not an image; setting the text before the
        // check means an empty value simply leaves the hidden view blank.
        tvRechargeDiscountDetail.setText(item.getImageSrc());

        if (!TextUtils.isEmpty(item.getImageSrc())) {
            tvRechargeDiscountDetail.setVisibility(View.VISIBLE);
        } else {
            tvRechargeDiscountDetail.setVisibility(View.GONE);
        }

        // Both branches set every styled view, because a recycled row otherwise keeps whatever
        // colours a previous bind left.
        if (item.isSelect) {
            ll_vip_option.setBackgroundResource(R.drawable.bg_f2d3b1_15);
            tvRechargeDiscountDetail.setBackgroundResource(R.drawable.bg_discount_description);
            tvRechargeName.setTextColor(Color.parseColor("#38240E"));
            tvRechargePrice.setTextColor(Color.parseColor("#38240E"));
            tvRechargeDiscount.setTextColor(Color.parseColor("#98836D"));
        } else {
            ll_vip_option.setBackgroundResource(R.drawable.bg_dbbc9b_15);
            tvRechargeDiscountDetail.setBackgroundResource(R.drawable.bg_discount_description_no);
            tvRechargeName.setTextColor(Color.parseColor("#FEFEFE"));
            tvRechargePrice.setTextColor(Color.parseColor("#FEFEFE"));
            tvRechargeDiscount.setTextColor(Color.parseColor("#7C808D"));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time; while an adapter change is pending it
                // can return RecyclerView.NO_POSITION, which is -1.
                listener.onItemClick(helper.getAdapterPosition());
            }
        });
    }

    public interface OnRechargeClickListener {
        void  onItemClick(int index);
    }

    public void setListener(OnRechargeClickListener listener) {
        this.listener = listener;
    }
}
