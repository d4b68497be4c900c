/*
 * Binds ImageItem rows by view type, with header rows kept full width.
 */
package com.tordabex.home.parser.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import model.ImageItem;

/**
 * Type -99 rows are headers showing the title; type -100 rows load item.file as an image.
 */
public class ImageListAdapter extends BaseMultiItemQuickAdapter {
  public ImageListAdapter() {
    super(null);
    addItemType(-99, R.layout.item_image_header);
    addItemType(-100, R.layout.item_image);
  }

  @Override
  public void convert(BaseViewHolder holder, Object object) {
    ImageItem item = (ImageItem) object;
    if (holder.getItemViewType() == -99) {
      holder.setText(R.id.item_image_header_text, item.title);
    } else {
      Glide.with(mContext).load(item.file).into((ImageView) holder.getView(R.id.item_image_image));
    }
  }

  @Override
  public boolean isFixedViewType(int type) {
    // Treating -99 as fixed makes grid layouts give header rows the full span, as the library does
    // for its own header and footer types.
    return super.isFixedViewType(type) || type == -99;
  }
}
