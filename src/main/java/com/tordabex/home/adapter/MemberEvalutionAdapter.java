/*
 * Lists feature rows from ProGuardContentBean, each with an icon and a function name, and draws a
 * divider under every row except the last. It has no click handling.
 */
package com.tordabex.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.bean.ProGuardContentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import org.jetbrains.annotations.NotNull;

// 会员权限评估适配器，用于显示会员权限评估内容
public class MemberEvalutionAdapter extends BaseQuickAdapter<ProGuardContentBean, BaseViewHolder> {
    /**
     * 构造方法
     * @param layoutResId 布局ID
     */
    public MemberEvalutionAdapter(int layoutResId) {
        // The layout id is supplied by the caller.
        super(layoutResId);
    }

    /**
     * 绑定项数据到视图
     * @param holder 视图持有者
     * @param item 评估内容数据对象
     */
    @Override
    protected void convert(@NotNull BaseViewHolder holder, ProGuardContentBean item) {
        // 获取视图组件引用
        ImageView img = holder.getView(R.id.item_image);
        TextView imgTitle = holder.getView(R.id.item_title);
        View lineView = holder.getView(R.id.line_view_ev);
        
        // 设置图标和标题
        img.setImageResource(item.getIconRid());
        imgTitle.setText(item.getFunName());
        
        // 最后一项不显示分隔线
        if (holder.getAdapterPosition() == mData.size() - 1){
            // With 5 items, the row at adapter position 4 hides its divider. The check runs only
            // at bind time, so a row keeps this state until it is rebound.
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }

    }
}
