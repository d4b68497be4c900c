/*
 * Shows one fixed-layout row per LocalIpBean, copying its image resource, title and content
 * straight from the bean, with no clicks and no adapter state.
 */
package com.tordabex.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.bean.LocalIpBean;
import com.tordabex.widgets.MarqueeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

// 本地IP适配器，用于显示本地IP信息
public class LocalIpAdapter extends BaseQuickAdapter<LocalIpBean, BaseViewHolder> {

    /**
     * 构造方法
     */
    public LocalIpAdapter() {
        // The layout is fixed here, so callers pass no layout id.
        super(R.layout.item_local_ip_layout);
    }

    /**
     * 绑定IP数据到视图
     * @param helper 视图持有者
     * @param item IP数据对象
     */
    @Override
    protected void convert(BaseViewHolder helper, LocalIpBean item) {
        // 获取视图组件引用
        ImageView imgIv = helper.getView(R.id.item_img_iv);
        TextView titleTv = helper.getView(R.id.item_title_tv);
        MarqueeTextView contextTv = helper.getView(R.id.item_text_tv);
        
        // 设置IP信息
        imgIv.setImageResource(item.getDrawableId());
        titleTv.setText(item.getTitle());
        contextTv.setText(item.getContent());
    }
}
