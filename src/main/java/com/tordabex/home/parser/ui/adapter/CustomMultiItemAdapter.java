/*
 * Multi-type adapter whose item types 0 and 1 map to different layouts depending on the variant
 * given at construction. Only variant 0 binds data, where each InfoItem's type picks the base row
 * or the sign row for its title and value.
 */
package com.tordabex.home.parser.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import model.InfoItem;

public final class CustomMultiItemAdapter extends BaseMultiItemQuickAdapter {
  public final int variant;

  public CustomMultiItemAdapter(int variant) {
    super(null);
    this.variant = variant;
    if (variant == 1) {
      addItemType(0, R.layout.item_single_text);
      addItemType(1, R.layout.item_app_market);
    } else {
      addItemType(0, R.layout.item_app_base);
      addItemType(1, R.layout.item_app_sign);
    }
  }

  @Override
  public void convert(BaseViewHolder holder, Object object) {
    // Any non-zero variant leaves rows as inflated, with no text set.
    if (variant != 0)
      return;
    InfoItem infoItem = (InfoItem) object;
    switch (infoItem.type) {
      case 0: {
        holder.setText(R.id.app_base_name, infoItem.title);
        holder.setText(R.id.app_base_info, infoItem.value);
        break;
      }
      case 1: {
        holder.setText(R.id.app_sign_name, infoItem.title);
        holder.setText(R.id.app_sign_info, infoItem.value);
        break;
      }
    }
  }
}
