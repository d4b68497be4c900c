/*
 * Binds feature beans to rows that show an icon and a function name, and reports the tapped bean
 * to the listener. This class has no setter, so the public listener field is assigned directly. A
 * tap made before it is set does nothing because of the null check in the click handler.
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

public class ProGuardContentAdapter extends BaseQuickAdapter<ProGuardContentBean, BaseViewHolder> {

    public OnProGuardContentClickListener listener;

    public ProGuardContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, final ProGuardContentBean item) {
        final ImageView itemImage = helper.getView(R.id.item_image);
        final TextView itemTitle = helper.getView(R.id.item_title);
        // The bean holds a drawable resource id rather than an image, so the icon comes from the
        // app's own resources.
        itemImage.setImageResource(item.getIconRid());
        itemTitle.setText(item.getFunName());
        // A new click handler is installed on each bind and captures that bind's bean, so a
        // recycled row reports the item it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public interface OnProGuardContentClickListener {
        void  onItemClick(ProGuardContentBean proGuardContentBean);
    }
}
